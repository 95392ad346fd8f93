/*
 * Converts org.json trees into nested HashMaps and ArrayLists and back again. toMap, toList and
 * fromJson call each other depending on each value's type, and so do mapToJson, toJSONArray and
 * toJson. JSONObject.NULL and Java null are swapped at the boundary in both directions.
 */
package com.pelbeza.sdk.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Turns JSON into maps and lists and back. */
public class JSONUtils {

    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null object gives an empty map, not null.
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays are converted as well, so the result holds no org.json
            // types.
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // Strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    public static JSONObject mapToJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // An entry that JSONObject.put rejects, such as a non-finite double, goes to
                // CoreUtils and is skipped; the other entries are still added.
                json.put(entry.getKey(), toJson(entry.getValue()));
            } catch (JSONException e) {
                CoreUtils.handleExceptions(e);
            }
        }
        return json;
    }

    public static JSONArray toJSONArray(Collection<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object value : list) {
                array.put(toJson(value));
            }
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Object toJson(Object value) {
        // Maps become objects and any Collection, a Set included, becomes an array; all other
        // values are stored as they are.
        if (value instanceof Map) {
            return mapToJson((Map<String, Object>) value);
        }
        if (value instanceof Collection) {
            return toJSONArray((Collection<?>) value);
        }
        return value == null ? JSONObject.NULL : value;
    }
}
