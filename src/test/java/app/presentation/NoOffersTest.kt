/*
 * Shows an interstitial placement that was never loaded and follows the no-offers activity the SDK
 * launches from start to dismissal.
 */
package app.presentation

import android.widget.TextView
import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.started
import com.albera.failyrocket.R
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** D4: showing a placement with no ad opens the no-offers screen; back press reports the close. */
@RunWith(RobolectricTestRunner::class)
class NoOffersTest {
    init { StandInServer.start().reset() }

    @Test
    fun noAdOpensTheNoOffersScreenAndBackClosesIt() {
        val placement = placement("interstitial")
        val host = DisplayTestSupport.Recorder()

        // Nothing was loaded first, which is why the no-offers screen comes up instead of an ad.
        placement.showAd(host)
        val screen = started(DraraTixNoOffersActivity::class.java)
        assertEquals("No offers available right now.",
            screen.get().findViewById<TextView>(R.id.draratix_no_offers_text).text.toString())

        screen.get().onBackPressedDispatcher.onBackPressed()
        // The activity records the back press, then finishes.
        assertTrue(screen.get().backPressed)
        assertTrue(screen.get().isFinishing)
        // The close reaches the host asynchronously, with finished false and no other callback.
        awaitUntil("the host never heard the dismissal") { host.events.isNotEmpty() }
        assertEquals(listOf("closed:false"), host.events)
    }
}
