/*
 * Two activity actions, each taking the JS's data as one string.
 */
package app.browser

/**
 * The activity side of the overlay browser.
 */
interface BrowserEventBridge {
    fun createCalendarEvent(data: String)
    fun openShareSheet(data: String)
}
