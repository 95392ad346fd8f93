/*
 * Reads one string from the system secure settings through the context's content resolver,
 * returning an empty string if any exception is thrown.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

@Keep
public class AndroidIDUtils {
    @Keep
    public static String getAndroidID(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return "";
        }
    }
}
