package app.initialization

/**
 * Result for a failed request for javascript.
 */
internal class JavascriptUpgradeFailed : JavascriptUpgradeResult()
