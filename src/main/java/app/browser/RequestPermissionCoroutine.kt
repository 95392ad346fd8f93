/*
 * Parses permissions as a JSON array of names and requests them from the overlay's activity under
 * requestCode; it is skipped when there is no activity. For example, ["android.permission.CAMERA"]
 * becomes a one-element array. The activity must be a DraraTixBrowserActivity, or the cast throws.
 */
package app.browser

import androidx.core.app.ActivityCompat

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

import org.json.JSONArray

internal class RequestPermissionCoroutine(
        private val overlay: OverlayBrowserController,
        private val permissions: String,
        private val requestCode: Int
) {
    operator fun invoke() {
        overlay.activity?.let { activity ->
            val permissionArray = JSONArray(permissions)
            val permissionList = arrayListOf<String>()

            for (i in 0 until permissionArray.length()) {
                permissionList.add(permissionArray.getString(i))
            }

            val permissionStringArray = permissionList.toTypedArray()
            ActivityCompat.requestPermissions(activity as DraraTixBrowserActivity, permissionStringArray, requestCode)
        }
    }
}
