/*
 * Parses JSON strings from JS into UI components and required-information fields, and never throws
 * on bad JSON. Components fall back to an empty object, and a field parse returns a failure result
 * instead.
 */
package app.utils

import app.ad.UiComponents
import app.imagecache.CallResult
import app.imagecache.FailureResult
import app.imagecache.ValueHolder
import app.imagecache.getNullableString
import org.json.JSONException
import org.json.JSONObject

/** The UI components in this JSON string; empty ones when it is not a JSON object. */
internal fun String?.optString(): UiComponents =
    UiComponents(try { JSONObject(this ?: "{}") } catch (e: JSONException) { JSONObject() })

/** One field of the required-information form. */
internal data class RequiredInfo(val name: String, val type: String, val title: String, val maxValue: Int?)

/** Parses one required-information element: {"name", "type" (text, number, date), "title", "max"}. */
internal fun parseRequiredInfo(json: String): CallResult<RequiredInfo> = try {
    // A missing name, a string that is not a JSON object, or a max that getInt cannot read each
    // ends in the failure below. Example: {"name":"age","title":"Age","max":99} gives age, text,
    // Age, 99, because the type defaults to text.
    val obj = JSONObject(json)
    ValueHolder(
        RequiredInfo(
            obj.getString("name"),
            obj.optString("type", "text"),
            obj.getNullableString("title") ?: obj.getString("name"),
            if (obj.has("max")) obj.getInt("max") else null
        )
    )
} catch (e: JSONException) {
    FailureResult("Exception parsing required information element.", 2, e)
}
