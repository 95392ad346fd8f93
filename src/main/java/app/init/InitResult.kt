/*
 * A closed hierarchy of initialization outcomes with two singleton results. Alongside it sit an
 * exception with a fixed message for failures and a listener whose callback does nothing by
 * default.
 */
package app.init

/**
 * The outcome of [AdSdkController.initialize]: done, failed, or a fresh controller that runs an
 * update or the rollback ([ControllerReady]).
 */
sealed class InitResult

object InitSuccess : InitResult()

object InitFailed : InitResult()

class SdkInitException : Exception("DraraTix initialization failed")

internal typealias DraraTixController = AdSdkController

/** Told when the SDK has initialised. */
interface InitializationListener {
    fun onInitialized(success: Boolean) {}
}
