package app.initialization

import android.content.Context
import android.text.TextUtils
import app.client.ClientErrorController
import app.imagecache.ErrorType
import app.init.AdSdkController
import app.init.SdkState
import app.init.ValidateSharingEndpoint
import app.js.JsEngine
import app.js.NativeInitCallbacks
import app.session.AdDisplayModel
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.Partner
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The controller that manages initialization for the ad sdk.
 *
 * @param jsEngine the js engine used to run initialization.
 * @param errorCaptureController error capture interface used to report errors.
 */
internal class InitializationController(
    val jsEngine: JsEngine,
    private val errorCaptureController: ClientErrorController,
    private val context: Context,
    parentScope: CoroutineScope,
) : InitializationListener, SharedWebViewInterface, NativeInitCallbacks, CoroutineScope {
    /**
     * Child coroutines of this controller run in the parent scope's job, so cancelling the parent
     * cancels them; the name only labels them.
     */
    override val coroutineContext: CoroutineContext = (parentScope + CoroutineName("InitializationController")).coroutineContext

    /**
     * The delegate this controller delegates native actions to.
     */
    lateinit var initializationDelegator: InitializationDelegator

    /**
     * The coroutine which will be resumed when the initialization is complete.
     */
    private var resumer: Continuation<InitializationResult>? = null

    /**
     * Registered at construction so JS calls to HYPRInitListener reach this object before
     * initialize runs.
     */
    init {
        // Add ourself as the listener
        jsEngine.addListener("HYPRInitListener", this)
    }

    /**
     * Initializes the javascript engine with our base URL and init mode, and lets web start the
     * init process.  Once complete the result is returned.
     */
    suspend fun initialize(delegate: InitializationDelegator): InitializationResult {
        return suspendCoroutine {
            // The delegate and continuation are set before the JS call, so callbacks fired during
            // executeJs find them in place.
            this.initializationDelegator = delegate
            resumer = it

            // Host (and port, if any) of the base URL, without the protocol
            val baseUrl = URL(DraraTixProperties.baseUrl).let { url ->
                if (url.port != -1) {
                    "${url.host}:${url.port}"
                } else {
                    url.host
                }
            }
            jsEngine.registerListener(this)
            // baseUrl is inserted inside single quotes; initMode is inserted as a raw JS value.
            jsEngine.executeJs("globalThis.initializationController.initFromNative('$baseUrl', ${SdkState.initMode});")
        }
    }

    /** The same members under the names the controller calls. */
    val clientErrorController: ClientErrorController get() = errorCaptureController
    var continuation: Continuation<InitializationResult>?
        get() = resumer
        set(value) {
            resumer = value
        }

    suspend fun startInitialization(delegate: InitializationDelegator): InitializationResult = initialize(delegate)

    fun resolve(result: InitializationResult) = complete(result)

    private fun complete(result: InitializationResult) {
        // Only the first result resumes the caller; any later one is reported with code 4 and
        // dropped.
        resumer?.let {
            // Cleared before resuming, so a re-entrant complete during resume reports an error
            // instead of resuming the continuation twice, which would throw.
            resumer = null
            it.resume(result)
            jsEngine.unregisterListener(this)
        } ?: return errorCaptureController.reportError(
            ErrorType.HYPRErrorTypeSDKInternalError,
            "Initialization received complete already. Ignoring ${result::class.java.simpleName}",
            4
        )
    }

    /**
     * JavaScript engine callback when initialization has failed.
     *
     * @param error Error message to show.
     */
    override fun initializationFailed(error: String) {
        // Any error message containing "406" yields RollbackRequested rather than a failure result.
        if (error.contains("406")) {
            complete(RollbackRequested)
        } else {
            complete(InitializationFailed(error))
        }
    }

    /**
     * JavaScript engine callback when initialization has succeeded.
     *
     * @param placementsJsonString List of placements in JSON format.
     */
    override fun initializationSuccessWithPlacements(
        placementsJsonString: String,
        retryCount: Int
    ) {
        // Stored before completing so it is in place when the caller resumes; skipped when
        // adSdkController is null.
        SdkState.adSdkController?.retryCount = retryCount
        complete(InitializationSuccess(placementsJsonString))
    }

    /**
     * Initialize the open measurement SDK
     *
     * @param omSdkUrl String containing the URL of the open measurement SDK.
     * @param omPartnerName Partner name for the open measurement SDK
     * @param omApiVersion String containing the API version being used
     */
    override fun initializeOMSDK(
        omSdkUrl: String,
        omPartnerName: String,
        omApiVersion: String
    ) {
        launch {
            (initializationDelegator as AdSdkController).let {
                val context = it.applicationModule.appContext
                val networkController = it.applicationModule.networkController
                val scope = it.applicationModule.scope
                val dispatcher = Dispatchers.IO

                var adDisplayModel: AdDisplayModel? = null
                // Only IllegalArgumentException counts as activation failure; then adDisplayModel
                // stays null and a null session is set.
                val hasActivated = try {
                    Omid.activate(context)
                    true
                } catch (e: IllegalArgumentException) {
                    DraraTixLog.e("Open Measurement SDK failed to activate with exception: ${e.localizedMessage}")
                    false
                }
                if (!hasActivated) {
                    DraraTixLog.e("Open Measurement SDK failed to activate")
                } else {
                    val omPartner = try {
                        // Empty name or version takes the same path as a createPartner failure: a
                        // null session is set and the coroutine ends. Every path sets the session
                        // once.
                        if (TextUtils.isEmpty(omPartnerName)) {
                            throw IllegalArgumentException("Name is null or empty")
                        }
                        if (TextUtils.isEmpty(omApiVersion)) {
                            throw IllegalArgumentException("Version is null or empty")
                        }
                        Partner.createPartner(omPartnerName, omApiVersion)
                    } catch (e: IllegalArgumentException) {
                        DraraTixLog.e("Error creating Open Measurement Partner with error: ${e.localizedMessage}")
                        it.applicationModule.setOmAdSession(null)
                        return@launch
                    }
                    adDisplayModel =
                        AdDisplayModel(omPartner, networkController, scope, dispatcher)
                }
                it.applicationModule.setOmAdSession(adDisplayModel)
            }
        }
    }

    override fun setEnableAllLogs(enable: Boolean) {
        launch {
            DraraTixLog.setAllLoggingEnabled(context, enable)
        }
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            (initializationDelegator as AdSdkController).let {
                // Validation runs in the AdSdkController's scope, so its lifetime follows that
                // controller, not this one.
                it.launch {
                    ValidateSharingEndpoint(it, sharingEndpoint)(this)
                }
            }
        }
    }

    override fun updateJavascript(url: String, version: Int, newVersion: Int) {
        // Only newVersion is passed on; version is only logged.
        DraraTixLog.d("updateJavascript to version $version")
        complete(JavascriptUpdate(url, newVersion))
    }
}
