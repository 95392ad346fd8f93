/*
 * Asks Android for the permissions listed in a JSON string.
 */
package app.draratix.actions

import androidx.core.app.ActivityCompat
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import org.json.JSONArray

class RequestPermissionsAction(
    private val permissionsJson: String,
    private val controller: DraraTixBaseViewController,
    private val requestCode: Int
) {
    fun run() {
        // Input like ["a","b"] gives a two-element array, and malformed JSON throws JSONException
        // here.
        val json = JSONArray(permissionsJson)
        val permissions = mutableListOf<String>()
        for (index in 0 until json.length()) {
            permissions.add(json.getString(index))
        }
        // The result comes back to the activity tagged with requestCode, so the caller can match
        // it.
        ActivityCompat.requestPermissions(controller.activity, permissions.toTypedArray(), requestCode)
    }
}
