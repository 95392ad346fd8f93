/*
 * Hands browser requests from the web content to Android: saving images, calendar events, share
 * sheets, external apps, Custom Tabs and the in-app overlay activity. Each step that needs Android
 * does nothing while context is null. Overlay lifecycle is reported through overlayCallback:
 * onStart when the overlay activity starts, onStop when control passes to another screen, and
 * onDestroy when the overlay closes. showDraraTixBrowser first gets an OverlayBrowserController,
 * reusing one cached in the presentation store or building one. It then links that controller back
 * to this host through BrowserWrapper before starting the activity.
 */
package app.browser

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import app.lifecycle.LifecycleObserver
import app.calendar.CalendarEventController
import app.imagecache.DraraTixViewUtils
import app.imagecache.SaveImageToGallery
import app.init.SdkState
import app.js.JsEngine
import app.presentation.ViewModelFactory

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// A concrete naive implementation of the BrowserHost interface
internal class BrowserViewImpl(
        private var context: Context? = null,
        private val calendarEventController: CalendarEventController = CalendarEventController(),
        private val isTestMode: Boolean = false
) : BrowserHost {

    /**
     * Receives onStart, onStop and onDestroy; when null, those signals are dropped.
     */
    var overlayCallback: BrowserActions? = null
    /**
     * Set after a successful launch and cleared only by hideBrowser; in test mode it blocks a
     * second launch.
     */
    var overlayPresented = false

    /**
     * Needs a context and a picture manager reachable through SdkState; if either is null the call
     * returns without saving.
     */
    override suspend fun saveImageToGallery(url: String) {
        context?.let {
            SdkState.getInstance().adSdkController?.applicationModule?.storePictureManager?.let { manager ->
                //save image to gallery
                withContext(Dispatchers.IO) {
                    // The save runs on the IO dispatcher so the blocking work stays off the main
                    // thread.
                    SaveImageToGallery(it, manager, url).save()
                }
            }
        }
    }

    override fun storePicture(url: String) {
        // The coroutine runs in a new scope that is not tied to any lifecycle, so this returns at
        // once and the job is never cancelled by this class.
        CoroutineScope(Dispatchers.Main).launch { saveImageToGallery(url) }
    }

    override fun createCalendarEvent(data: String) {
        context?.let {
            // Only a true result from the controller sends onStop to the callback.
            if (calendarEventController.createCalendarEvent(it, data)) {
                overlayCallback?.onStop()
            }
        }
    }

    override fun hideBrowser() {
        overlayPresented = false
    }

    override fun draraTixBrowserClosed() {
        overlayCallback?.onDestroy()
    }

    override fun openOutsideApplication(url: String) {
        context?.let {
            // As with calendar events, onStop follows only when the launch reports success.
            if (DraraTixViewUtils.startActivityForUrl(it, url)) {
                overlayCallback?.onStop()
            }
        }
    }

    override fun openShareSheet(data: String) {
        context?.let {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, data)
            sendIntent.type = DRARATIX_TEXT_TYPE
            // The system chooser is shown with no title; unlike the calendar and URL paths, onStop
            // is sent without checking any result.
            it.startActivity(Intent.createChooser(sendIntent, null))

            overlayCallback?.onStop()
        }
    }

    override fun showDraraTixBrowser(viewModelIdentifier: String) {
        context?.let {
            val controller = SdkState.getInstance().adSdkController
            val jsEngine: JsEngine
            val scope: CoroutineScope
            controller?.applicationModule?.presentationStore?.let { store ->
                if (isTestMode && overlayPresented) {
                    DraraTixLog.d("DraraTix Overlay already presented.")
                    return
                }
                val browserController: OverlayBrowserController
                // A cached controller is used once: it is removed here, while a newly built one is
                // stored. For an identifier "a", the first call builds and stores a controller,
                // the second reuses and removes it, and the third builds a new one.
                val cacheController = store.listeners[viewModelIdentifier]
                if (cacheController != null) {
                    browserController = cacheController
                    store.listeners.remove(viewModelIdentifier)
                }
                else {
                    jsEngine = store.jsEngine
                    scope = store.coroutineScope

                    val model = ViewModelFactory.createViewModel(jsEngine, viewModelIdentifier)
                    browserController = OverlayBrowserController(
                            null,
                            viewModelIdentifier,
                            jsEngine,
                            scope,
                            model,
                            LifecycleObserver(model, scope),
                            BrowserEventForwarder(model)
                    )

                    store.listeners[viewModelIdentifier] = browserController
                }

                val baseAdId = browserController.getIdentifier()
                // The context and wrapper must be set before onBrowserReady so the controller can
                // reach this host when it becomes ready.
                browserController.appContext = it
                browserController.viewState = BrowserWrapper(this)
                browserController.onBrowserReady()

                val intent = Intent(it, DraraTixBrowserActivity::class.java)
                intent.putExtra("baseAdId", baseAdId)
                // Needed because context may be an Application rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    it.startActivity(intent)
                    // These lines run only if startActivity did not throw; the flag and callback
                    // are reached through the wrapper's browser.
                    browserController.viewState?.let { state ->
                        state.getBrowser()?.overlayCallback?.onStart()
                        state.getBrowser()?.overlayPresented = true
                    }
                } catch(e: Exception) {
                    // A failed launch is only logged, and the controller stays wired and, if new,
                    // cached.
                    DraraTixLog.d("Could not launch activity")
                }
            }
        }
    }

    override fun showPlatformBrowser(url: String) {
        context?.let {
            if (isTestMode && overlayPresented) {
                DraraTixLog.d("DraraTix Overlay already presented.")
                return
            }
            val args = CustomTabsIntent.Builder().build()
            try {
                // An Application context has no task, so NEW_TASK is added; an Activity context
                // keeps its own task.
                if (it is Application) {
                    args.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                args.launchUrl(it, Uri.parse(url))
                // onStop and overlayPresented are updated only after launchUrl succeeds.
                overlayCallback?.onStop()
                overlayPresented = true
            } catch (e: ActivityNotFoundException) {
                DraraTixLog.d("Could not find custom tab activity: ${e.localizedMessage}")
            } catch (e: Exception) {
                DraraTixLog.d("Could not launch custom tab: ${e.localizedMessage}")
            }
        }
    }

    override fun showToast(messageId: Int) {
        context?.let {
            // messageId must be a string resource ID, because getString fails for an unknown one.
            Toast.makeText(it, it.getString(messageId), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val DRARATIX_TEXT_TYPE = "text/plain"
    }

}
