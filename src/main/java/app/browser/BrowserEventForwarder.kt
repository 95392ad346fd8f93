package app.browser

import app.imagecache.PermissionResult
import app.presentation.EventPublisher
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Turns each SharedInterface call into a named event on the publisher; most calls send no payload.
 */
class BrowserEventForwarder(
    private val eventPublisher: EventPublisher
) : SharedInterface {
    override fun dismiss() {
        eventPublisher.publish("onNavigateForwardPressed", null)
    }

    override fun getUrl(): String = eventPublisher.url()

    override fun attachNativeObject(nativeObject: Any) {
        // Throws ClassCastException unless nativeObject is a CoroutineScope.
        eventPublisher.attachNativeObject(nativeObject as CoroutineScope)
    }

    override fun onBrowserClosed() {
        eventPublisher.publish("onClose", null)
    }

    override fun destroy() {
        eventPublisher.destroy()
    }

    override fun imageCaptured(url: String?) {
        // A null URL is sent as an empty string, never omitted.
        eventPublisher.publish("imageCaptured", mapOf("url" to (url ?: "")))
    }

    override fun setNavigationItems(permissionResults: ArrayList<PermissionResult>, permissionId: Int) {
        DraraTixLog.d("permissionResponse - $permissionId")
        // Each result becomes an object with permission and granted; an empty input still
        // publishes, with no entries.
        val permissions: List<JSONObject> = permissionResults.map {
            JSONObject()
                .put("permission", it.permission)
                .put("granted", it.granted)
        }
        eventPublisher.publish(
            "permissionResponse",
            mapOf("permissions" to permissions, "permissionId" to permissionId)
        )
    }

    override fun goBack() {
        eventPublisher.publish("onBrowserReady", null)
    }

    override fun goForward() {
        eventPublisher.publish("onSharePressed", null)
    }

    override fun reload() {
        eventPublisher.publish("onNavigateBackPressed", null)
    }

    override fun onBrowserOpened() {
        eventPublisher.publish("onBackButtonPressed", null)
    }

}
