/*
 * Passes the raw eventData string unchanged to the controller's calendar handler to create the
 * event.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController

internal class CreateCalendarEventAction(
    private val controller: DraraTixBaseViewController,
    private val eventData: String
) {

    suspend fun execute() {
        controller.calendarHandler.createCalendarEvent(eventData)
    }
}
