/*
 * Builds a HashMap from parallel key and value arrays, with one entry for each value; a null
 * values array gives an empty map.
 */
package com.pelbeza.sdk.core.utils;

import java.util.HashMap;
import java.util.Map;

/** Builds an event's parameter map; a value without a key (or with an empty one) is put under its index. */
public class EventParamBuilder {

    public static Map<String, Object> build(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (values == null) {
            return map;
        }
        for (int i = 0; i < values.length; i++) {
            // For keys {"a", ""} and values {1, 2, 3} the map is a=1, 1=2, 2=3; when two entries
            // end up with the same key, the later one replaces the earlier.
            String key = keys != null && i < keys.length && keys[i] != null && keys[i].length() > 0 ? keys[i] : String.valueOf(i);
            map.put(key, values[i]);
        }
        return map;
    }

    public static Map<String, Object> buildMap(String[] keys, Object[] values) {
        return build(keys, values);
    }
}
