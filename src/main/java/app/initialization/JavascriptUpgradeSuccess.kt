package app.initialization

/**
 * Result for a successful request for new javascript
 *
 * @param newCoreJS the new core javascript.
 */
internal class JavascriptUpgradeSuccess(val newCoreJS: String) : JavascriptUpgradeResult()
