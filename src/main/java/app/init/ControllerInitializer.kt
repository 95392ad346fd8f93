/*
 * Builds a controller for the distributor, installs it as the SDK core, runs its initialization
 * and turns the returned state into the installed core and an InitResult.
 */
package app.init

import android.content.Context
import com.draratix.android.sdk.core.InitResult

suspend fun initializeController(
    sdk: DraraTixSdk,
    context: Context,
    distributorId: String
): InitResult? {
    // The application context keeps the controller from holding a shorter-lived context such as an
    // Activity.
    val appContext = context.applicationContext.applicationContext
    val controller = AdSdkController(appContext, distributorId)
    sdk.core = controller

    val current = sdk.core
    if (current == null) {
        return null
    }

    // ControllerReady installs the controller it carries, and InitSuccess keeps the one just created; both report
    // success.
    return when (val state = current.initialize(null)) {
        is ControllerReady -> {
            sdk.core = state.draraTixController
            InitResult(true)
        }
        is InitSuccess -> {
            sdk.core = current
            InitResult(true)
        }
        is InitFailed -> {
            // The core is cleared before throwing, so a failed controller does not stay installed.
            sdk.core = null
            throw SdkInitException()
        }
    }
}
