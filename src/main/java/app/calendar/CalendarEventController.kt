/*
 * Fills a calendar insert Intent from the JS's event JSON and starts it; malformed JSON, an
 * unparsable time or no activity for the Intent is logged and returns false.
 */
package app.calendar

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.draratix.android.sdk.utility.DraraTixLog
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/**
 * Opens the calendar's new-event screen filled from the ad's JSON event (description, summary,
 * location, start and end as ISO 8601 dates).
 */
class CalendarEventController {
    fun createCalendarEvent(context: Context, data: String): Boolean {
        return try {
            val event = JSONObject(data)
            // optString gives an empty string for a missing key, so absent text fields become
            // empty extras, not errors; NEW_TASK lets a non-activity context start the screen.
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.optString("description"))
                .putExtra(CalendarContract.Events.DESCRIPTION, event.optString("summary"))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Times must end at minutes with a numeric zone, such as T09:30+0200; parse applies
            // the zone, so that value and T07:30+0000 on the same day give the same milliseconds.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US)
            event.optString("start").takeIf { it.isNotEmpty() }?.let {
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, format.parse(it)!!.time)
            }
            // An empty or missing end, like start above, leaves that extra unset.
            event.optString("end").takeIf { it.isNotEmpty() }?.let {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, format.parse(it)!!.time)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            DraraTixLog.e("Could not create calendar event", e)
            false
        }
    }
}
