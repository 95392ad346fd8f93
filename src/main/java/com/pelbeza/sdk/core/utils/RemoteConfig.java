/*
 * Resolves an API key to a URL key, a base URL and a path, read from three sections of a JSON
 * object. Each lookup uses a default, so none of them throws.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.APCore;

import org.json.JSONObject;

/**
 * The table of API endpoints in the config's "remote" section: "keys" maps an API key to a URL key, "urls" a URL
 * key to a base URL (the SDK's server setting when absent), "paths" an API key to its path under that URL.
 */
public class RemoteConfig {
    private final JSONObject keys;
    private final JSONObject urls;
    private final JSONObject paths;

    public RemoteConfig(JSONObject remote) {
        // A null object, or a section that is missing or not an object, becomes an empty
        // JSONObject, so every lookup returns its fallback.
        remote = remote == null ? new JSONObject() : remote;
        keys = section(remote, "keys");
        urls = section(remote, "urls");
        paths = section(remote, "paths");
    }

    private static JSONObject section(JSONObject json, String name) {
        JSONObject section = json.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    public String getUrlKey(String apiKey) {
        return keys.optString(apiKey, "");
    }

    public String getUrl(String urlKey) {
        String url = urls.optString(urlKey, "");
        // An empty or missing URL, including an unknown URL key, falls back to the SDK's server
        // URL.
        return url.isEmpty() ? APCore.getServerUrl() : url;
    }

    public String getPath(String apiKey) {
        return paths.optString(apiKey, "");
    }
}
