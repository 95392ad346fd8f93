/*
 * Maps the SDK's integer status codes to message strings. Public int constants name each code,
 * with ad-level codes in the 51xxx and 56xxx ranges and SDK-level codes in the 598xx and 5999x
 * ranges. A private map is filled once during class initialization and pairs most of these codes
 * with a message produced by StringFog.a from two byte arrays. getErrorMsg then looks a code up in
 * that map. No state changes after the static block runs, so callers need no setup beyond
 * referencing the class.
 */
package com.pelbeza.sdk.core.others;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码集合
 */
@Keep
public class ErrorCodes {
    //无广告填充
    public static final int AP_AD_STATUS_CODE_NO_FILL = 51002;
    //广告重复请求
    public static final int AP_AD_STATUS_CODE_DUPLICATE_REQUEST = 51003;
    //缺少广告位配置
    public static final int AP_AD_STATUS_CODE_MISSING_SLOT_CONFIG = 51005;
    //广告未加载
    public static final int AP_AD_STATUS_CODE_AD_NOT_LOADED = 51006;
    //广告重复展示
    public static final int AP_AD_STATUS_CODE_DUPLICATE_PRESENT = 51007;
    //广告位不可用
    public static final int AP_AD_STATUS_CODE_SLOT_NOT_AVAILABLE = 51008;
    //广告位与当前屏幕朝向不兼容
    public static final int AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE = 51009;
    //开屏广告容器非法
    public static final int AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL = 51011;
    //物料数据有误
    public static final int AP_AD_STATUS_CODE_MATERIAL_DATA_ERROR = 51012;
    //线程错误
    public static final int AP_AD_STATUS_CODE_THREAD_ERROR = 51013;
    //组装视图失败
    public static final int AP_AD_STATUS_CODE_ASSEMBLE_VIEW_ERROR = 51014;
    //请求过于频繁
    public static final int AP_AD_STATUS_CODE_TOO_FREQUENT = 51015;
    //曝光失败
    public static final int AP_AD_STATUS_CODE_EXPOSURE_FAILURE = 51016;
    //原生视频广告类型不匹配
    public static final int AD_ERROR_NATIVE_VIDEO_TYPE_MISMATCH_CODE = 56001;
    //广告平台不可用（没有任何可用于请求广告的平台）
    public static final int AP_AD_STATUS_CODE_NO_AVALIABLE_AD_PLATFORM = 56002;

    //sdk - 未初始化
    public static final int APSDK_STATUS_CODE_SDK_NOT_INITIALIZED = 59991;
    //sdk - 尚未成功初始化
    public static final int APSDK_STATUS_CODE_SDK_NOT_SUCCESSFULLY_INIT_YET = 59992;
    //sdk - 配置不可用
    public static final int APSDK_STATUS_CODE_CONFIG_UNAVAILABLE = 59993;
    //sdk - 请求路径非法
    public static final int APSDK_STATUS_CODE_INVALID_REQUEST_PATH = 59994;
    //sdk - 网络不可用
    public static final int APSDK_STATUS_CODE_NETWORK_UNAVAILABLE = 59995;
    //sdk - 网络超时
    public static final int APSDK_STATUS_CODE_NETWORK_TIMEOUT = 59996;
    //sdk - 内部错误
    public static final int APSDK_STATUS_CODE_INTERNAL_ERROR = 59997;
    //sdk - 服务器错误
    public static final int APSDK_STATUS_CODE_SERVER_ERROR = 59998;
    //sdk - 未知错误
    public static final int APSDK_STATUS_CODE_UNKNOWN = 59999;
    //重复初始化
    public static final int APSDK_STATUS_CODE_REPEAT_INIT = 59802;
    //应用ID错误
    public static final int APSDK_STATUS_CODE_APP_ID_ERROR = 59803;
    //初始化参数错误
    public static final int APSDK_STATUS_CODE_INIT_PARAMS_ERROR = 59804;
    //该设备已被禁止使用SDK
    public static final int APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE = 59805;
    //不允许在独立进程初始化SDK
    public static final int APSDK_STATUS_CODE_SDK_INIT_ON_SEPERATE_PROCESS_NOT_ALLOWED = 59806;

    /**
     * Keyed by the int constants above, autoboxed to Integer. It is written only in the static
     * block below and never handed out, so its contents are fixed once the class is initialized.
     * Java finishes class initialization before getErrorMsg can run, so a caller on any thread
     * reads the fully filled map.
     */
    private static final Map<Integer, String> errorMap = new HashMap<>();

    static {
        // Each entry's message comes from StringFog.a applied to a pair of byte arrays when the
        // class loads. The text of a message depends on StringFog, not on this class. Every key
        // put here is distinct, so no entry overwrites another.
        errorMap.put(AP_AD_STATUS_CODE_NO_FILL, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_DUPLICATE_REQUEST, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_MISSING_SLOT_CONFIG, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_AD_NOT_LOADED, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_DUPLICATE_PRESENT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_SLOT_NOT_AVAILABLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE, StringFog.a(new byte[]{}, new byte[]{}));
        // Entries are not in numeric order; here 56001 sits among the 51xxx codes. A HashMap
        // lookup ignores insertion order, so a new code can be added anywhere in this block.
        errorMap.put(AD_ERROR_NATIVE_VIDEO_TYPE_MISMATCH_CODE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_MATERIAL_DATA_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_THREAD_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        // A code's constant and its map entry are separate lines. Declaring a new constant without
        // adding a put here leaves that code with no message.
        errorMap.put(AP_AD_STATUS_CODE_NO_AVALIABLE_AD_PLATFORM, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_ASSEMBLE_VIEW_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SDK_NOT_INITIALIZED, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SDK_NOT_SUCCESSFULLY_INIT_YET, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_CONFIG_UNAVAILABLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_INVALID_REQUEST_PATH, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_NETWORK_UNAVAILABLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_NETWORK_TIMEOUT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_INTERNAL_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SERVER_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_UNKNOWN, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_INIT_PARAMS_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_REPEAT_INIT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_APP_ID_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE, StringFog.a(new byte[]{}, new byte[]{}));
        // A put for an existing key would replace the earlier message, since HashMap keeps only
        // the last value per key.
        errorMap.put(AP_AD_STATUS_CODE_TOO_FREQUENT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_EXPOSURE_FAILURE, StringFog.a(new byte[]{}, new byte[]{}));
    }

    /**
     * 根据错误码获取错误信息
     *
     * @param error 错误码
     * @return 错误信息，未找到时返回空字符串
     */
    public static String getErrorMsg(int error) {
        // The int is autoboxed to an Integer key. HashMap.get returns null when no entry exists
        // for that key.
        String msg = errorMap.get(error);
        // Null is turned into an empty string, so the result is never null. For example,
        // getErrorMsg(12345) finds no entry and returns "", while getErrorMsg(51002) returns the
        // message put for AP_AD_STATUS_CODE_NO_FILL.
        return msg == null ? "" : msg;
    }
}
