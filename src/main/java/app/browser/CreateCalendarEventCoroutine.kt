/*
 * Passes event data to the attached activity's createCalendarEvent, or does nothing without one.
 */
package app.browser

class CreateCalendarEventCoroutine(private val controller: OverlayBrowserController, private val eventData: String) {
    operator fun invoke() {
        controller.viewActivity?.createCalendarEvent(eventData)
    }
}
