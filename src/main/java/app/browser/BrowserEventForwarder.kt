/*
 * Implements SharedInterface by turning each browser callback into a named event on the
 * EventPublisher, with a payload map or null. The URL query, native object attachment and destroy
 * go straight to the publisher.
 */
package app.browser

import app.imagecache.PermissionResult
import app.presentation.EventPublisher
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class BrowserEventForwarder(
    private val eventPublisher: EventPublisher
) : SharedInterface {
    override fun onNavigateForwardPressed() {
        eventPublisher.publish("onNavigateForwardPressed", null)
    }

    override fun getUrl(): String = eventPublisher.url()

    override fun attachNativeObject(nativeObject: Any) {
        // The object must be a CoroutineScope, or this cast throws ClassCastException.
        eventPublisher.attachNativeObject(nativeObject as CoroutineScope)
    }

    override fun onBrowserClosed() {
        eventPublisher.publish("onClose", null)
    }

    override fun destroy() {
        eventPublisher.destroy()
    }

    override fun imageCaptured(url: String?) {
        // A null URL is sent as an empty string, so the payload always has a url key.
        eventPublisher.publish("imageCaptured", mapOf("url" to (url ?: "")))
    }

    override fun permissionResponse(permissionResults: ArrayList<PermissionResult>, permissionId: Int) {
        DraraTixLog.d("permissionResponse - $permissionId")
        // Each result becomes a JSON object with permission and granted keys, and an empty list
        // gives an empty permissions array.
        val permissions: List<JSONObject> = permissionResults.map {
            JSONObject()
                .put("permission", it.permission)
                .put("granted", it.granted)
        }
        // The permission id is passed through unchanged next to the list, so the receiver can tell
        // which request the results belong to.
        eventPublisher.publish(
            "permissionResponse",
            mapOf("permissions" to permissions, "permissionId" to permissionId)
        )
    }

    override fun onBrowserReady() {
        eventPublisher.publish("onBrowserReady", null)
    }

    override fun onSharePressed() {
        eventPublisher.publish("onSharePressed", null)
    }

    override fun onNavigateBackPressed() {
        eventPublisher.publish("onNavigateBackPressed", null)
    }

    override fun onBackButtonPressed() {
        eventPublisher.publish("onBackButtonPressed", null)
    }

}
