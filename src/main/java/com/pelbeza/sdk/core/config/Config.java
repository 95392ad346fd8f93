/*
 * Holds the SDK's settings as mutable static fields, with strings from StringFog.a, a network
 * thread pool size and a device filter flag. It also formats a string from the main package name
 * and a caller's value.
 */
package com.pelbeza.sdk.core.config;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

/**
 * Keep stops a minifier from removing this class and its annotated members at build time.
 */
@Keep
public class Config {
    /**
     * Each string field is computed once by StringFog.a when the class initializes. The fields are
     * not final, so any code may reassign them later.
     */
    @Keep
    public static String DEFAULT_CONFIG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * 网络请求线程池的大小
     */
    @Keep
    public static int OKHTTP_THREAD_POOL_SIZE = 2;
    /**
     * SDK 版本号
     */
    @Keep
    public static String SDK_VERSION = StringFog.a(new byte[]{}, new byte[]{});
    @Keep
    public static String RELEASE_ID = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * 广告渠道号
     */
    @Keep
    public static String SDK_CHANNEL = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * 过滤特定设备
     */
    @Keep
    public static boolean BLOCK_SPECIFIC_DEVICE = false;

    /**
     * 广告SDK的主包名
     */
    @Keep
    public static String SDK_MAIN_PKG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * 用 SDK 主包名和给定参数格式化出字符串
     */
    @Keep
    public static String splicing(String primary){
        // SDK_MAIN_PKG is read on each call, so a reassignment made earlier changes the result.
        // The format gets SDK_MAIN_PKG and then primary as its arguments.
        return String.format(StringFog.a(new byte[]{}, new byte[]{}), SDK_MAIN_PKG, primary);
    }

}
