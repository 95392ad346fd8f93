package app.initialization

import app.init.AdSdkController

/** The outcome of the JS init handshake. */
internal sealed class JsFileSource

/** The server asked for a rollback of the core JS (an init failure with "406"). */
internal object CoreJsWriteTask : JsFileSource()

internal typealias InitializationResult = JsFileSource
internal typealias UpgradeRequested = JavascriptUpdate
internal typealias RollbackRequested = CoreJsWriteTask

/** What the init controller hands native work to. */
internal typealias InitializationDelegator = AdSdkController

/** The fetch of a new core JS: [JavascriptUpgradeSuccess] or [JavascriptUpgradeFailed]. */
internal abstract class WebViewInterface

/** The outcome of an update or rollback: [BrowserHandler] with the core JS to load, or [NavigateForwardTask]. */
internal sealed class BrowserInterface

internal class BrowserHandler(val coreJs: String) : BrowserInterface()

internal object NavigateForwardTask : BrowserInterface()

internal typealias UpdateSuccess = BrowserHandler

/** The init controller as the module holds it. */
interface RewardState

/** The JS init callbacks ("HYPRInitListener"). */
internal interface InitializationListener : app.js.NativeInitCallbacks, RewardState

internal interface SharedWebViewInterface

internal typealias InitializationControllerImpl = InitializationController
