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
        eventPublisher.publishEvent("onBackButtonPressed", null)
    }

    override fun getUrl(): String = eventPublisher.viewModelIdentifier

    override fun attachNativeObject(nativeObject: Any) {
        // Throws ClassCastException unless nativeObject is a CoroutineScope.
        eventPublisher.setPresenter(nativeObject as CoroutineScope)
    }

    override fun onBrowserClosed() {
        eventPublisher.publishEvent("onClose", null)
    }

    override fun destroy() {
        eventPublisher.destroy()
    }

    override fun imageCaptured(url: String?) {
        // A null URL is sent as an empty string, never omitted.
        eventPublisher.publishEvent("imageCaptured", mapOf("url" to (url ?: "")))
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
        eventPublisher.publishEvent(
            "permissionResponse",
            mapOf("permissions" to permissions, "permissionId" to permissionId)
        )
    }

    override fun goBack() {
        eventPublisher.publishEvent("onNavigateBackPressed", null)
    }

    override fun goForward() {
        eventPublisher.publishEvent("onNavigateForwardPressed", null)
    }

    override fun reload() {
        eventPublisher.publishEvent("onSharePressed", null)
    }

    override fun onBrowserOpened() {
        eventPublisher.publishEvent("onBrowserReady", null)
    }

}
