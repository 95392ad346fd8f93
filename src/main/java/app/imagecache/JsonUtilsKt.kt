/*
 * Yields null when the key is absent or JSON null, and otherwise calls getString.
 */
package app.imagecache

import org.json.JSONObject

fun JSONObject.getNullableString(key: String): String? {
    if (isNull(key)) {
        return null
    }
    return getString(key)
}
