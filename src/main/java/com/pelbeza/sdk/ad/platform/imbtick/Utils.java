package com.pelbeza.sdk.ad.platform.imbtick;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.RefUtils;

public class Utils {
    public static final String extractResultString(Object[] objArr) {
        String str = StringFog.a(new byte[]{}, new byte[]{});
        try {
            if (objArr == null || objArr.length < 2) {
                return StringFog.a(new byte[]{}, new byte[]{});
            }
            return RefUtils.getMethod(objArr[1].getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(objArr[1], new Object[0]).toString();
        } catch (Throwable unused) {
            return str;
        }
    }
}
