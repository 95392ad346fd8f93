package app.initialization

/**
 * Result when a javascript update needs to happen.
 *
 * @param coreJSURL the url to fetch from.
 * @param version the version to upgrade to.
 */
internal class JavascriptUpdate(val coreJSURL: String, val version: Int) : InitializationResult() {
    /** The timeout in seconds of the fetch of the new core JS. */
    val timeoutSeconds: Long get() = 30
}
