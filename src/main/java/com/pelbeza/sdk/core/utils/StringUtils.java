/*
 * Static string helpers: Base64 decoding into a String, a check that every character is printable
 * ASCII, formatting a long through a DecimalFormat pattern, and joining an array with decoded
 * prefix, suffix and separator strings.
 */
package com.pelbeza.sdk.core.utils;

import android.util.Base64;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

import java.text.DecimalFormat;

public class StringUtils {

    private static final String TAG = StringFog.decode(new byte[]{}, new byte[]{});

    private static boolean isPrintableChar(char c) {
        // Accepts space (0x20) through '~' (0x7E), so tabs, newlines, DEL and any non-ASCII
        // character fail; for example "a\tb" is rejected.
        return c >= ' ' && c < '\u007f';
    }

    @Keep
    public static String base64Decode(String msg) {
        try {
            // The decoded bytes become a String in the platform default charset; malformed Base64
            // throws IllegalArgumentException, which is logged, and the method returns null.
            return new String(Base64.decode(msg, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
        }
        return null;
    }

    @Keep
    public static boolean isAsciiPrintable(String str) {
        // Null counts as not printable, while an empty string returns true because the loop never
        // runs.
        if (str == null) {
            return false;
        }
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (!isPrintableChar(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Keep
    public static String toNumberFormat(long num) {
        // A new DecimalFormat is built on each call, so no instance is shared across threads;
        // DecimalFormat is not thread-safe.
        DecimalFormat df = new DecimalFormat(StringFog.decode(new byte[]{}, new byte[]{}));
        return df.format(num);
    }

    public static String join(String[] strings) {
        StringBuilder builder = new StringBuilder();
        // Each element gets the same prefix and suffix, and the separator goes only between
        // elements, so ["a","b"] yields prefix a suffix sep prefix b suffix; an empty array yields
        // an empty string.
        for (int i = 0, length = strings.length; i < length; i++) {
            builder.append(StringFog.decode(new byte[]{}, new byte[]{}));
            builder.append(strings[i]);
            builder.append(StringFog.decode(new byte[]{}, new byte[]{}));
            if (i != length - 1) builder.append(StringFog.decode(new byte[]{}, new byte[]{}));
        }
        return builder.toString();
    }
}
