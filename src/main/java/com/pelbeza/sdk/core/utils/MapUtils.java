/*
 * Reads a single map value as an int.
 */
package com.pelbeza.sdk.core.utils;

import java.util.Map;

/** Typed reads from maps. */
public class MapUtils {
    /** The value as an int, or -1 when it is absent or no number. */
    public static int getInt(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Other values are parsed from their text, so "42" gives 42; a missing value becomes
            // "null", which fails to parse and gives -1, the same as a stored -1.
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
