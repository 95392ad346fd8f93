/*
 * Result and alias types shared by the initialization flow: the outcome of the JS handshake, the
 * outcome of fetching a script, and the outcome of an update or rollback that carries the script
 * to load. The typealiases let the init code refer to AdSdkController, JavascriptUpdate and
 * InitializationController by role names.
 */
package app.initialization

import app.init.AdSdkController

/** The outcome of the JS init handshake. */
internal sealed class InitializationResult

/** The server asked for a rollback of the core JS (an init failure with "406"). */
internal object RollbackRequested : InitializationResult()

internal typealias UpgradeRequested = JavascriptUpdate

/** What the init controller hands native work to. */
internal typealias InitializationDelegator = AdSdkController

/** The fetch of a new core JS: [JavascriptUpgradeSuccess] or [JavascriptUpgradeFailed]. */
internal abstract class JavascriptUpgradeResult

/** The outcome of an update or rollback: [UpdateSuccess] with the core JS to load, or [UpdateFailed]. */
internal sealed class UpdateResult

/**
 * coreJs holds the full script text, not a URL; rollback fills it with the bundled asset's
 * contents.
 */
internal class UpdateSuccess(val coreJs: String) : UpdateResult()

internal object UpdateFailed : UpdateResult()

/** The init controller as the module holds it. */
interface RewardState

/** The JS init callbacks ("HYPRInitListener"). */
internal interface InitializationListener : app.js.NativeInitCallbacks, RewardState

internal interface SharedWebViewInterface

internal typealias InitializationControllerImpl = InitializationController
