/*
 * Wraps one private preferences file for the SDK, and can store a string as Base64 of its UTF-8
 * bytes. A read must pass the same encoded flag that was used for the write, or it gets the stored
 * text back undecoded or fails to decode it.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The SDK's shared preferences; a string may be kept Base64-encoded. */
public class SpHelper {
    private final SharedPreferences prefs;

    public SpHelper(Context context) {
        prefs = context.getSharedPreferences("pelbeza_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue, boolean encoded) {
        // Reading with a null default tells an absent key apart from a stored value, so defValue
        // comes back as is and is never Base64-decoded.
        String value = prefs.getString(key, null);
        if (value == null) {
            return defValue;
        }
        return encoded ? new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8) : value;
    }

    public void putString(String key, String value, boolean encoded) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following getString already sees the value.
        prefs.edit().putString(key, encoded ? Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
