/*
 * Reads the ad-slot section of the current SDK config on every call and turns its JSON into plain
 * maps and lists. Slots are found by id, and a network's init params are found by source id across
 * all slots, then decoded from Base64 unless they already start with a brace. A missing config is
 * replaced by an empty one, so lookups return empty lists, null or "{}" instead of failing.
 * getMaterialTypes is the one lookup that throws.
 */
package com.pelbeza.sdk.ad.utils;

import android.util.Base64;

import com.pelbeza.sdk.core.utils.APConfig;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad-slot part of the SDK config: the key "adSlots" holds
 * [{"slotId", "type", "timeout", "params": {}, "networks": [{"platform", "adType", "placementId", "appId", "appKey",
 * "params", "sourceId", "ecpm"}]}]; a network's "params" is its SDK's init config, Base64 text or plain.
 */
public class AdConfigUtils {
    private static final AdConfigUtils instance = new AdConfigUtils();

    public static AdConfigUtils getInstance() {
        return instance;
    }

    public static APConfig getAdConfig() {
        APConfig config = APConfigManager.getInstance().getConfig();
        // An empty config keeps every lookup working before the manager has one.
        return config != null ? config : new APConfig(new JSONObject());
    }

    /** The config is read where it stands each time; nothing to prepare. */
    public static void init() {
        // The result is discarded; nothing is cached, since every getter reads the config afresh.
        getAdConfig();
    }

    public static void prepare() {
        init();
    }

    public static List<Map<String, Object>> getSlotList() {
        return listOf(getAdConfig().getConfigObject(), "adSlots");
    }

    public static List<Map<String, Object>> getConfigInfoList() {
        return listOf(getAdConfig().getConfigObject(), "adConfigInfo");
    }

    public static Map<String, Object> getSlot(String slotId) {
        for (Map<String, Object> slot : getSlotList()) {
            // String.valueOf lets numeric and text ids compare alike: a slotId stored as 101
            // matches "101". With duplicate ids the first slot wins.
            if (String.valueOf(slot.get("slotId")).equals(slotId)) {
                return slot;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> getNetworks(Map<String, Object> slot) {
        Object networks = slot.get("networks");
        // A missing or non-array entry gives an immutable empty list, so callers can loop over it
        // but not add to it.
        return networks instanceof List ? (List<Map<String, Object>>) networks : Collections.emptyList();
    }

    /** The init config of the network with this source id, as JSON text. */
    public static String getSdkConfig(String sourceId) {
        // Searches every slot in order; the first network with this source id wins, even if a
        // later slot lists the same id with other params.
        for (Map<String, Object> slot : getSlotList()) {
            for (Map<String, Object> network : getNetworks(slot)) {
                if (String.valueOf(network.get("sourceId")).equals(sourceId)) {
                    return decodeConfig(String.valueOf(network.get("params")));
                }
            }
        }
        return "{}";
    }

    // the material types an own-API slot asks for (APINativeCommon; it falls back to its own on an error)
    public static List<Object> getMaterialTypes(String slotId) {
        Map<String, Object> slot = getSlot(slotId);
        Object types = slot == null ? null : slot.get("materialTypes");
        // Throws when the slot or its list is missing, so callers must catch.
        if (!(types instanceof List)) {
            throw new IllegalStateException("no material types for slot " + slotId);
        }
        return (List<Object>) types;
    }

    public static String decodeConfig(String config) {
        // Text starting with a brace, after trimming, is returned as plain JSON. Anything else is
        // tried as Base64 and returned unchanged if decoding rejects it.
        if (config == null || config.trim().startsWith("{")) {
            return config;
        }
        try {
            return new String(Base64.decode(config, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return config;
        }
    }

    public static String decode(String config) {
        return decodeConfig(config);
    }

    public static HashMap<String, Object> jsonToMap(String json) {
        try {
            // Malformed or null input gives an empty map instead of an exception.
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(JSONObject object, String key) {
        // The whole value is converted, so nested objects and arrays come back as HashMaps and
        // Lists; a missing key or a value that is not an array yields a new empty list.
        Object list = object == null ? null : toValue(object.opt(key));
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    private static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).opt(i)));
            }
            return list;
        }
        // JSON null becomes Java null; strings, numbers and booleans pass through as org.json
        // returns them.
        return value == JSONObject.NULL ? null : value;
    }
}
