/*
 * Follows an interstitial whose ad needs information first: showing it opens the
 * required-information form. Either the form's answers are posted to the server and the offer
 * viewer follows, or a back press cancels the show and no answers are sent.
 */
package app.presentation

import android.widget.EditText
import android.widget.LinearLayout
import app.presentation.DisplayTestSupport.awaitUntil
import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import app.presentation.DisplayTestSupport.started
import com.albera.failyrocket.R
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** D5: an ad that needs information first opens the form; its answers reach JS, then the ad shows. */
@RunWith(RobolectricTestRunner::class)
class RequiredInfoTest {
    /**
     * Started and reset as each test instance is made, and kept to read the recorded requests.
     */
    private val server = StandInServer.start().also { it.reset() }

    @Test
    fun formAnswersGoToJsAndTheAdFollows() {
        val placement = placement("interstitial")
        assertTrue(load(placement))

        placement.showAd(DisplayTestSupport.Recorder())
        val form = started(DraraTixRequiredInformationActivity::class.java)
        val fields = form.get().findViewById<LinearLayout>(R.id.draratix_required_info_fields)
        // The age field is the form's first generated child.
        val age = fields.getChildAt(0) as EditText
        age.setText("300")
        // The field refuses 300 and stays empty.
        assertEquals("", age.text.toString())
        age.setText("42")
        // Submitting finishes the form at once; the answers reach the server afterwards, hence the
        // wait below.
        form.get().findViewById<android.view.View>(R.id.draratix_required_info_submit).performClick()
        assertTrue(form.get().isFinishing)

        awaitUntil("the answers never reached the server") { server.requestsTo("/draratix/v1/required_info").isNotEmpty() }
        // Answers arrive as strings under answers, keyed by field name, so age is "42", not 42.
        val answers = JSONObject(server.requestsTo("/draratix/v1/required_info").single().body).getJSONObject("answers")
        assertEquals("42", answers.getString("age"))
        // The ad follows the answers: the next launched activity must be the offer viewer.
        started(DraraTixOfferViewerActivity::class.java)
    }

    @Test
    fun backPressOnTheFormCancelsTheAd() {
        val placement = placement("interstitial")
        assertTrue(load(placement))
        val host = DisplayTestSupport.Recorder()

        placement.showAd(host)
        val form = started(DraraTixRequiredInformationActivity::class.java)
        // A back press on the form cancels the whole show.
        form.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(form.get().backPressed)
        assertTrue(form.get().isFinishing)
        awaitUntil("the host never heard the cancel") { host.events.isNotEmpty() }
        // The host hears only a close with finished false, and the server gets no answers.
        assertEquals(listOf("closed:false"), host.events)
        assertTrue(server.requestsTo("/draratix/v1/required_info").isEmpty())
    }
}
