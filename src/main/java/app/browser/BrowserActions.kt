/*
 * Three lifecycle callbacks with no arguments; implementations decide what each does.
 */
package app.browser

/**
 * Told when a browser (overlay or custom tab) starts, stops the ad, or is gone.
 */
interface BrowserActions {
    fun onStart()
    fun onStop()
    fun onDestroy()
}
