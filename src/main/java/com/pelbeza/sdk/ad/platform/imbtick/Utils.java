/*
 * Turns SDK failure arguments into a message string by calling a no-argument method, found by
 * name, on the second argument.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.RefUtils;

public class Utils {
    public static final String extractResultString(Object[] args) {
        String fallback = StringFog.a(new byte[]{}, new byte[]{});
        try {
            // Fewer than two arguments, or any reflective failure, yields a fixed string.
            if (args == null || args.length < 2) {
                return StringFog.a(new byte[]{}, new byte[]{});
            }
            return RefUtils.getMethod(args[1].getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(args[1], new Object[0]).toString();
        } catch (Throwable unused) {
            return fallback;
        }
    }
}
