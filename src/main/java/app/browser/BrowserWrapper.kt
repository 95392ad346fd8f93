/*
 * The getter returns the constructor's non-null browser; Java callers see it as browserOrNull.
 */
package app.browser

/**
 * Lets the overlay's controller reach the host that launched it.
 */
class BrowserWrapper internal constructor(internal val browser: BrowserViewImpl) {
    @JvmName("browserOrNull")
    internal fun getBrowser(): BrowserViewImpl? = browser
}
