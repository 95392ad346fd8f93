package app.init

import android.content.Context
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import app.browser.BrowserLauncher
import app.initialization.InitializationControllerImpl
import app.initialization.InitializationFailed
import app.initialization.InitializationResult
import app.initialization.InitializationSuccess
import app.initialization.RollbackRequested
import app.initialization.UpdateSuccess
import app.initialization.UpgradeRequested
import app.init.ViewControllerModule
import app.placement.PlacementDelegator
import app.placement.PlacementController
import app.placement.PlacementEventListener
import app.placement.PlacementImpl
import app.presentation.DefaultPresentationController
import app.presentation.PresentationController
import app.presentation.PresenterDelegate
import app.imagecache.ErrorType

/**
 * Exposes the dependencies of the application module and runs the SDK initialization workflow.
 */
internal class AdSdkController(
    context: Context,
    distributorId: String,
    val applicationModule: ApplicationModule) :
    ApplicationModule by applicationModule,
    ViewControllerModule,
    PlacementDelegator,
    PresenterDelegate,
    BrowserLauncher by applicationModule.browserLauncher(),
    CoroutineScope {

    override val scope: CoroutineScope = applicationModule.scope()
    internal lateinit var presentationController: PresentationController
    internal lateinit var coreJS: String

    /** Current state of DraraTix SDK. */
    var initializationState: DraraTixState = DraraTixState.NOT_INITIALIZED

    /**
     * Weak references keep listeners from being held alive by this controller, and the same
     * listener can be added twice.
     */
    private val listeners: MutableList<WeakReference<PlacementEventListener>> = ArrayList()

    var retryCount: Int? = null

    /**
     * The application context is passed so the module does not hold on to an Activity.
     */
    constructor(context: Context, distributorId: String) : this(context, distributorId,
        ApplicationModuleImpl(context.applicationContext, distributorId))

    /**
     * Coroutines launched here run in the module's scope and are cancelled along with it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Checks if an ad is available for a given placement name.
     * @param placementName string name of the placement
     * @return True if an ad is available to be shown, false otherwise
     */
    override fun isAdAvailable(placementName: String): Boolean {
        return (applicationModule.placementController() as PlacementController).let {
            // The name is passed as a quoted JS string literal
            val script = "HYPRPlacementController.isAdAvailable(${JSONObject.quote(placementName)})"
            // The result must be a Boolean, or the cast throws ClassCastException.
            return@let (it.jsEngine.evaluate(script) as Boolean)
        }
    }

    override suspend fun loadAd(placementName: String) =
        (applicationModule.placementController() as PlacementController).loadAd(placementName)

    override suspend fun loadAd(placementName: String, bidResponse: String) =
        (applicationModule.placementController() as PlacementController).loadAd(placementName, bidResponse)

    /**
     * Parse the configuration to create the placements
     * @param placements JSON string response containing a list of placements
     */
    suspend fun initializePlacements(placements: String): Boolean {
        try {
            (applicationModule.placementController() as PlacementController).updatePlacements(placements, this)
        } catch (e: JSONException) {
            // A parse failure creates no placements, and the caller reports the initialization failed.
            DraraTixLog.e("Exception parsing placements")
            return false
        }
        return true
    }

    /**
     * Requests the upgrade of the core JS.  If that fails, the JS is told about the failure and
     * the initialization continues with the current version.
     * @param coreJsUrl
     * @param timeoutSeconds
     */
    suspend fun upgrade(coreJsUrl: String, timeoutSeconds: Long): InitResult {
        val update = applicationModule.updateController().requestUpdate(timeoutSeconds, this, coreJsUrl)
        if (update is UpdateSuccess) {
            // The new core JS runs in a fresh controller, handed back to the caller.
            return updated(update.coreJs)
        }

        val controller = applicationModule.initializationController() as InitializationControllerImpl
        // Suspends until the JS reports the result of the failed upgrade
        val initialization = suspendCoroutine<InitializationResult> { continuation ->
            DraraTixLog.e("Could not go to the new version")
            // The continuation is stored before the script runs, so a result reported back while
            // the script is still running can still resume this coroutine.
            controller.continuation = continuation
            controller.clientErrorController.sendClientError(
                ErrorType.HYPRErrorTypeSDKInternalError, "Could not go to the new version", 4)
            controller.jsEngine
                .runScript("globalThis.initializationController.javascriptUpgradeFailed('Could not go to the new version');")
        }
        // Any result other than success, including another upgrade or rollback request, ends in
        // InitFailed.
        if (initialization !is InitializationSuccess) {
            return InitFailed
        }
        return if (initializePlacements(initialization.placements)) InitSuccess else InitFailed
    }

    /**
     * Loads the core JS, either the given update or the copy on disk, into the JS engine and runs
     * the initialization workflow.  An update that initialized successfully is written to disk.
     * @param coreJsUpdate updated core JS, or null to use the stored one
     */
    suspend fun initialize(coreJsUpdate: String?): InitResult {
        // The state is INITIALIZING before any step that can fail, and every failure path below
        // sets INITIALIZATION_FAILED except the failed write.
        updateInitializationState(DraraTixState.INITIALIZING)
        presentationController = applicationModule.run {
            DefaultPresentationController(this,
                parameterCollector(),
                applicationContext(),
                jsEngine(),
                this@AdSdkController,
                scope()
            )
        }

        val storage = applicationModule.coreJsStorage() as CoreJsStorageImpl
        // The storage is prepared on its own dispatcher before any read or write below, including
        // the write of an update.
        withContext(storage.dispatcher) { storage.prepareStorage() }

        try {
            // A supplied update takes precedence, and FileNotFoundException can only come from the
            // disk read.
            coreJS = if (coreJsUpdate != null) {
                coreJsUpdate
            } else {
                val diskStorage = applicationModule.coreJsStorage() as CoreJsStorageImpl
                withContext(diskStorage.dispatcher) { diskStorage.readCoreJs() }
            }
        } catch (e: FileNotFoundException) {
            DraraTixLog.e("Failed to find file exception: " + e.localizedMessage)
            updateInitializationState(DraraTixState.INITIALIZATION_FAILED)
            return InitFailed
        }

        val jsEngine = applicationModule.jsEngine()
        val script = coreJS
        val quackContext = jsEngine.quackContext
        // Without a JS context the shared code cannot run, so initialization fails.
        val sharedJsLoaded = if (quackContext == null) {
            DraraTixLog.e("There was an error creating the JS Interpreter")
            false
        } else {
            try {
                quackContext.evaluate(script)
                true
            } catch (exception: Exception) {
                DraraTixLog.e("Error loading shared code", exception)
                // Every error listener is resolved with InitializationFailed, so each receives the
                // load failure.
                for (listener in jsEngine.errorListeners) {
                    val error = exception.localizedMessage ?: exception.stackTrace.toString()
                    (listener as InitializationControllerImpl).resolve(InitializationFailed(error))
                }
                false
            }
        }
        if (!sharedJsLoaded) {
            DraraTixLog.e("There was a failure loading the shared JS")
            updateInitializationState(DraraTixState.INITIALIZATION_FAILED)
            return InitFailed
        }
        DraraTixLog.d("Shared JS successfully loaded")
        // The presentation controller is initialized on the main thread only after the shared JS
        // has loaded.
        withContext(Dispatchers.Main) { presentationController.initialize() }

        // Creates the global HYPRRequestParameterManager in the JS engine
        val parameterManager = applicationModule.requestParameterManager()
        val parameterEngine = parameterManager.jsEngine
        try {
            // The script's last expression is errorResponse, which stays undefined on success and
            // starts with "HyprEvalError" when the constructor throws.
            val insertScript = """
          var constructorResponse = undefined;
          var errorResponse = undefined;
          try {
            constructorResponse = new RequestParameterManager({});
          } catch (error) {
            errorResponse = "HyprEvalError " + error;
          }
          const HYPRRequestParameterManager = constructorResponse;
          errorResponse;
        """.trimIndent()
            // If the parameter engine has no context, response is null and no failure is raised.
            val response = parameterEngine.quackContext?.evaluate(insertScript)
            if (response?.toString()?.startsWith("HyprEvalError") == true) {
                throw Exception(response.toString())
            }
        } catch (exception: Exception) {
            DraraTixLog.e("insertGlobal HYPRRequestParameterManager failed with exception $exception", exception)
            // A failure here is reported to the listeners, but initialization continues without
            // returning.
            for (listener in parameterEngine.errorListeners) {
                val error = exception.localizedMessage ?: exception.stackTrace.toString()
                (listener as InitializationControllerImpl).resolve(InitializationFailed(error))
            }
        }
        val parameterContext = parameterManager.context
        // Parameters are updated on the main thread after the global manager has been created.
        withContext(Dispatchers.Main) { parameterManager.updateParameters(parameterContext) }

        // A fresh update goes through initializeAfterUpgrade, where a further upgrade or rollback
        // counts as failure and cannot loop.
        val result = if (coreJsUpdate == null) runInitialization() else initializeAfterUpgrade()
        if (result is InitFailed) {
            updateInitializationState(DraraTixState.INITIALIZATION_FAILED)
            return result
        }
        // The state is COMPLETE before the update is written, so a failed write returns InitFailed
        // while the state stays COMPLETE.
        updateInitializationState(DraraTixState.INITIALIZATION_COMPLETE)
        // Only a newly supplied update is written; core JS read from disk is not written again.
        if (coreJsUpdate == null) {
            return result
        }

        DraraTixLog.d("writeCoreJSToFile")
        val updateStorage = applicationModule.coreJsStorage() as CoreJsStorageImpl
        val saved = withContext(updateStorage.dispatcher) { updateStorage.writeCoreJs(coreJsUpdate) }
        if (!saved) {
            DraraTixLog.e("There was a failure storing the core to disk")
            return InitFailed
        }
        DraraTixLog.d("Successfully save update.")
        return result
    }

    /**
     * Run the initialization workflow and handle the upgrade, rollback or placements it returns
     */
    suspend fun runInitialization(): InitResult {
        try {
            val initialization = (applicationModule.initializationController() as InitializationControllerImpl)
                .startInitialization(this)
            // The when is exhaustive over the four result types, so no other branch is needed.
            return when (initialization) {
                is UpgradeRequested -> upgrade(initialization.coreJSURL, initialization.timeoutSeconds)
                is RollbackRequested -> rollback()
                is InitializationSuccess -> {
                    if (initializePlacements(initialization.placements)) InitSuccess else InitFailed
                }
                is InitializationFailed -> InitFailed
            }
        } catch (e: Exception) {
            DraraTixLog.e("Exception initializing DraraTix: ${e.localizedMessage}")
            return InitFailed
        }
    }

    /**
     * Update the state of the initialization status
     * @param state
     */
    fun updateInitializationState(state: DraraTixState) {
        DraraTixLog.d("Initialization Status transitioning from $initializationState to $state")
        initializationState = state
    }

    /**
     * Add a listener for DraraTix SDK placement events
     * @param listener
     */
    fun addListener(listener: PlacementEventListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * Run the initialization after an upgrade.  Another upgrade or a rollback is treated as a failure.
     */
    suspend fun initializeAfterUpgrade(): InitResult {
        val initialization = (applicationModule.initializationController() as InitializationControllerImpl)
            .startInitialization(this)
        return when (initialization) {
            is UpgradeRequested -> {
                DraraTixLog.e("Upgrade called during upgrade.")
                InitFailed
            }
            is RollbackRequested -> {
                DraraTixLog.e("Rollback called during upgrade.")
                InitFailed
            }
            is InitializationSuccess -> {
                if (initializePlacements(initialization.placements)) InitSuccess else InitFailed
            }
            is InitializationFailed -> {
                DraraTixLog.e("Initialization failed during upgrade.")
                InitFailed
            }
        }
    }

    /**
     * Roll back to the previous core JS
     */
    suspend fun rollback(): InitResult {
        val update = applicationModule.updateController().rollback(this)
        return if (update is UpdateSuccess) updated(update.coreJs) else InitFailed
    }

    /** Initialises [coreJs] (an update or the rollback) in a fresh controller and JS engine, which stores it. */
    private suspend fun updated(coreJs: String): InitResult {
        val controller = AdSdkController(applicationContext(), distributorID())
        return if (controller.initialize(coreJs) is InitSuccess) ControllerReady(controller) else InitFailed
    }

    /**
     * Returns the placement with the given name.  Warns if DraraTix is not initialized yet.
     *
     * @param placementName this is the placement that can be used to retrieve an impression
     */
    fun getPlacement(placementName: String): PlacementImpl {
        // This only warns; the placement is still looked up and returned before initialization
        // completes.
        if (initializationState != DraraTixState.INITIALIZATION_COMPLETE) {
            DraraTixLog.w("DraraTix is not initialized.  Please call DraraTix.initialize and wait for " + "DraraTixInitializationListener.setInitializationComplete to proceed")
        }
        return (applicationModule.placementController() as PlacementController).getPlacement(placementName)
    }

    override fun showAd(placementName: String) {
        val placement = getPlacement(placementName)

        // This returns at once. presentationController is lateinit and set in initialize, so
        // showing before initialize throws inside the coroutine.
        launch {
            presentationController.showAd(placement)
        }
    }
}
