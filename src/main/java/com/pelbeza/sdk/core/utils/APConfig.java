/*
 * Holds a JSON configuration object; parse converts it to a map via JSONUtils.toMap, and getMap
 * returns null until a parse succeeds.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;

import java.util.Map;

import org.json.JSONObject;

public class APConfig {
    private JSONObject configObject;
    private Map<String, Object> map;

    public APConfig(JSONObject _configObject) {
        configObject = _configObject;
    }

    public JSONObject getConfigObject() {
        return configObject;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public boolean isNotEmpty() {
        boolean isNotEmpty = false;
        try {
            // A null object or one with no keys counts as empty.
            if (null != configObject && configObject.length() > 0) {
                isNotEmpty = true;
            }
        } catch (Exception e) {}
        return isNotEmpty;
    }

    public void parse() {
        try {
            // If toMap throws, map keeps its previous value and the error goes to
            // CoreUtils.handleExceptions.
            map = JSONUtils.toMap(configObject);
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    @Override
    public String toString() {
        return StringFog.a(new byte[]{}, new byte[]{}) + configObject + "}";
    }
}
