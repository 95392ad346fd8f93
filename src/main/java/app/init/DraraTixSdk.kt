/*
 * The entry point the host app calls. initialize loads properties and logging preferences
 * synchronously, then launches retryInitialization on a new main-thread scope and passes the
 * host's listener along. startInitialization runs initializeController against this object and
 * sends the success flag to every InitializationListener that is still alive. SdkState owns the
 * one DraraTixSdk instance and exposes its controller under several names for Kotlin, Java and
 * web-view callers.
 */
package app.init

import android.content.Context
import java.lang.ref.WeakReference
import app.imagecache.LoggingPrefsLoader
import app.placement.NullPlacementDelegator
import app.placement.PlacementImpl
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementType
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Versions of a mediation layer the host may run the SDK through; sent to the ad server. */
class MediationInfo {
    var unityVersion: String? = null
    var mediatorName: String? = null
    var mediatorSdkVersion: String? = null
    var adapterVersion: String? = null
}

/**
 * The SDK behind the host's [DraraTixIf]: initialising creates the [AdSdkController] ([core]) and
 * runs its initialization; the host's listener hears the result on the main thread.
 */
class DraraTixSdk : DraraTixIf {
    internal var core: AdSdkController? = null
    var sessionCounter: Int = 0
    val mediation = MediationInfo()
    val userExtras: MutableMap<String, String> = HashMap()
    var ageRestricted: Boolean = false
    var testModeEnabled: Boolean = false
    private val initializationListeners = ArrayList<WeakReference<InitializationListener>>()

    override fun initialize(
        context: Context,
        distributorId: String,
        listener: DraraTixIf.DraraTixInitializationListener
    ) {
        // Both loads finish before the launch, so their settings are in place when initialization
        // starts.
        DraraTixProperties.load(context)
        LoggingPrefsLoader(context).load()
        // Each call creates its own MainScope, so the initialization coroutine runs on the main
        // dispatcher.
        MainScope().launch {
            retryInitialization(this@DraraTixSdk, context, distributorId, listener)
        }
    }

    suspend fun startInitialization(context: Context, distributorId: String): InitResult {
        // A null from initializeController counts as a failed InitResult(false).
        val result = initializeController(this, context, distributorId) ?: InitResult(false)
        // A listener that has been garbage-collected gives null from get() and is skipped, but its
        // empty reference stays in the list.
        initializationListeners.forEach { it.get()?.onInitialized(result.isSuccess) }
        return result
    }

    /**
     * Until initialization sets core, or when the controller returns null, callers get an INVALID
     * placement whose NullPlacementDelegator never has an ad.
     */
    override fun getPlacement(placementName: String): Placement = core?.getPlacement(placementName)
        ?: PlacementImpl(NullPlacementDelegator(), PlacementType.INVALID, placementName, MainScope())

    fun addInitializationListener(listener: InitializationListener) {
        // Held weakly, so a screen that registered is not kept alive by the SDK.
        initializationListeners.add(WeakReference(listener))
    }
}

/** The SDK's single instance and the state the code reads from anywhere. */
internal object SdkState {
    /**
     * Created together with the object, so every caller shares this one SDK.
     */
    val sdk = DraraTixSdk()

    /** Sent to the core JS as a JS literal with initFromNative. */
    var initMode: String = "0"

    /**
     * Null until initialization has stored a controller in sdk.core.
     */
    val adSdkController: AdSdkController?
        get() = sdk.core

    /** The controller under the name the web views read. */
    @get:JvmName("sdkControllerOrNull")
    val sdkController: AdSdkController?
        get() = adSdkController

    @JvmStatic
    fun getInstance(): SdkState = this

    @JvmStatic
    fun get(): SdkState = this

    /**
     * Returns the DraraTixSdk object itself; the controller is read through adSdkController.
     */
    fun getSdkController(): DraraTixSdk = sdk
}
