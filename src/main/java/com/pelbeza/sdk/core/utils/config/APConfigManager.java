/*
 * Holds the SDK's config in one process-wide instance. load fetches JSON on the caller's thread,
 * stores each new text in private preferences and hands it to a listener. apply parses text into
 * the APConfig that getConfig and the section getters read. load never calls apply, so the caller
 * must apply the fetched text, or the stored text or default from getLocalConfig when the fetch
 * fails or is up to date.
 */
package com.pelbeza.sdk.core.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.utils.APConfig;
import com.pelbeza.sdk.core.utils.ConfigLoadListener;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RemoteConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's config: fetched from the SDK's server (GET &lt;server&gt;config?appId=..&amp;version=..), kept as a
 * local copy, with the local copy or {@link Config#DEFAULT_CONFIG} in its place when the server can't be had.
 * The JSON holds "version", "remote" (see {@link RemoteConfig}), "sdk", "download" and each module's section.
 */
public class APConfigManager {
    private static final String TAG = "APConfigManager";
    private static final String PREFS = "pelbeza_config";
    private static final String KEY_LOCAL = "local_config";
    private static final APConfigManager instance = new APConfigManager();

    /**
     * Starts as an empty JSON object, so every section reads as empty and its defaults hold until
     * apply succeeds. The field is volatile and is replaced whole, so readers on other threads see
     * either the old config or the new one.
     */
    private volatile APConfig config = new APConfig(new JSONObject());

    public static APConfigManager getInstance() {
        return instance;
    }

    public APConfig getConfig() {
        return config;
    }

    private JSONObject section(String name) {
        JSONObject json = config.getConfigObject().optJSONObject(name);
        // A missing or non-object section yields a fresh empty object, so the wrappers never get
        // null.
        return json == null ? new JSONObject() : json;
    }

    public RemoteConfig getRemoteConfig() {
        return new RemoteConfig(section("remote"));
    }

    public SdkConfig getSdkConfig() {
        return new SdkConfig(section("sdk"));
    }

    public DownloadConfig getDownloadConfig() {
        return new DownloadConfig(section("download"));
    }

    /** Makes this JSON text the config in use; false if it is no JSON object. */
    public boolean apply(String text) {
        try {
            // Parsing happens before the assignment, so text that fails either step leaves the
            // previous config in place.
            APConfig parsed = new APConfig(new JSONObject(text));
            parsed.parse();
            config = parsed;
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "config is no JSON object: " + e);
            return false;
        }
    }

    /** The local copy, else the built-in default. */
    public String getLocalConfig(Context context) {
        String local = prefs(context).getString(KEY_LOCAL, null);
        return local != null ? local : Config.DEFAULT_CONFIG;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fetches the config on the calling thread and tells the listener how it went; the caller applies it. */
    public void load(Context context, String serverUrl, String appId, ConfigLoadListener listener) {
        // Empty when there is no local copy or it has no version. A stored copy that isn't valid
        // JSON throws here, so load fails before any request is made.
        String localVersion = "";
        try {
            String local = prefs(context).getString(KEY_LOCAL, null);
            if (local != null) {
                localVersion = new JSONObject(local).optString("version");
            }
            // serverUrl is joined as is, so it needs a trailing slash: ".../api/" gives
            // ".../api/config?appId=...&version=". Both values are URL-encoded, and an empty
            // version sends "version=" with nothing after it.
            String url = serverUrl + "config?appId=" + URLEncoder.encode(appId, "UTF-8") + "&version=" + URLEncoder.encode(localVersion, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getResponseCode sends the request; the 10-second timeouts bound the connect and each
            // read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                listener.loadConfigFail("config request answered " + code);
                return;
            }
            String text = read(conn.getInputStream());
            conn.disconnect();
            JSONObject json = new JSONObject(text);
            // A matching non-empty version means the stored copy stays and the listener only hears
            // localConfigUpToDate. For example, local "7" and server "7" end here, while server
            // "8" replaces the copy. A first load, with an empty version, always stores the
            // answer.
            if (!localVersion.isEmpty() && localVersion.equals(json.optString("version"))) {
                listener.localConfigUpToDate();
                return;
            }
            // The copy is stored only after the text parsed, so text that isn't a JSON object
            // never replaces the local copy.
            prefs(context).edit().putString(KEY_LOCAL, text).apply();
            listener.loadConfigSuccess(text);
        } catch (Exception e) {
            listener.loadConfigFail(String.valueOf(e));
        }
    }

    /**
     * Reads to the end of the stream and decodes the whole body as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The "sdk" section. */
    public static class SdkConfig {
        private final JSONObject json;

        SdkConfig(JSONObject json) {
            this.json = json;
        }

        public boolean blockSdkLoadOnEmulator() {
            // Only the value 1 turns the block on; a missing key or any other number means off.
            return json.optInt("block_on_emulator", 0) == 1;
        }
    }

    /** The "download" section. */
    public static class DownloadConfig {
        private final JSONObject json;

        DownloadConfig(JSONObject json) {
            this.json = json;
        }

        public boolean isFileDownloaderEnabled() {
            // Defaults to 1, so the downloader is on unless the section sets another value.
            return json.optInt("file_downloader", 1) == 1;
        }
    }
}
