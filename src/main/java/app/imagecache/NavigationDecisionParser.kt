/*
 * Turns a JSON string into a NavigationDecision, using the "decision" field and an optional "url".
 * Every unknown, incomplete or malformed input falls back to NavigationAllowed, so parsing never
 * throws JSONException to the caller.
 */
package app.imagecache

import org.json.JSONException
import org.json.JSONObject

object NavigationDecisionParser {

    fun String.toNavigationDecision(): NavigationDecision {
        return try {
            val json = JSONObject(this)
            // getString throws when "decision" is missing, which lands in the catch and allows
            // navigation.
            val decisionEnum = json.getString("decision")
            val url = json.getNullableString("url")
            when {
                decisionEnum == "NAVIGATION_BLOCKED" -> NavigationBlocked.INSTANCE
                decisionEnum == "OPEN_OUTSIDE_APPLICATION" -> OpenOutsideApplication.INSTANCE
                // A redirect needs a url. Input like {"decision":"NAVIGATION_REDIRECTED"} with no
                // url falls through to allowed.
                decisionEnum == "NAVIGATION_REDIRECTED" && url != null -> NavigationRedirected(url)
                else -> NavigationAllowed.INSTANCE
            }
        } catch (e: JSONException) {
            NavigationAllowed.INSTANCE
        }
    }
}
