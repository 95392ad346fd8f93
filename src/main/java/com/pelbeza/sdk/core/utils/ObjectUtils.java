/*
 * Gives one emptiness test for null, character sequences, collections, maps and arrays of any
 * element type.
 */
package com.pelbeza.sdk.core.utils;

import java.util.Collection;
import java.util.Map;

/** Emptiness of strings, collections, maps and arrays. */
public class ObjectUtils {
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            // Reflection also reads the length of primitive arrays such as int[], which cannot be
            // cast to Object[].
            return java.lang.reflect.Array.getLength(object) == 0;
        }
        // Any other object, such as the number 0, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
