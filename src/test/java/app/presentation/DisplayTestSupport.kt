/*
 * Shared helpers for the presentation tests: they wait on the main looper for the app-started SDK,
 * fetch placements through the public facade, load ads and pick up the activities the SDK
 * launches. awaitUntil is the polling primitive the rest builds on. controller must succeed before
 * a placement is fetched. started consumes the next launched intent, so tests call it once per
 * expected launch, in launch order.
 */
package app.presentation

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.init.AdSdkController
import app.init.SdkState
import app.placement.PlacementImpl
import com.draratix.android.sdk.core.DraraTixErrors
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.placement.DraraTixRewardedShowListener
import com.draratix.android.sdk.placement.Placement
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The Kotlin SDK as the started app holds it, and the host's side of a placement. */
object DisplayTestSupport {
    /**
     * Up to 600 rounds: run what the main looper has due, check, then sleep 50 ms of real time so
     * background work can progress; about 30 s of sleeping before fail throws.
     */
    fun awaitUntil(what: String, condition: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        fail(what)
    }

    /** Runs the main looper's clock forward, as the countdown's delays wait on it. */
    fun advance(seconds: Long) {
        // Four 250 ms looper steps per second: advance(2) moves the clock 2 s in 8 steps, with a
        // short real sleep between steps for work off the main thread.
        repeat(seconds.toInt() * 4) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The SDK controller the app's start made for this test's application, once initialised. */
    internal fun controller(): AdSdkController {
        val app = RuntimeEnvironment.getApplication()
        // Takes the controller only if it belongs to this test's application, so one left over
        // from an earlier test's application is ignored.
        fun current() = SdkState.adSdkController?.takeIf { it.applicationModule.applicationContext === app }
        awaitUntil("the app never initialised the Kotlin SDK") {
            current()?.initializationState == DraraTixState.INITIALIZATION_COMPLETE
        }
        return current()!!
    }

    /** The host's placement, through the public facade of the initialised SDK. */
    fun placement(name: String): Placement {
        // Called for its wait: the facade is used only once the SDK reports
        // INITIALIZATION_COMPLETE.
        controller()
        return com.draratix.android.sdk.core.DraraTix.getPlacement(name)
    }

    /** Loads an ad into the placement through the public API and returns onAdLoaded's answer. */
    fun load(placement: Placement, bidResponse: String? = null): Boolean {
        var loaded: Boolean? = null
        // With a bid response the overload taking it is used; either way the callback's Boolean is
        // what is returned.
        if (bidResponse == null) placement.loadAd { loaded = it } else placement.loadAd(bidResponse) { loaded = it }
        awaitUntil("onAdLoaded never came") { loaded != null }
        return loaded!!
    }

    /** The activity the SDK started from the application context, built and resumed. */
    fun <T : Activity> started(type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        // Takes and consumes the next launched intent; a launch of another activity fails the test
        // instead of being skipped.
        awaitUntil("${type.simpleName} was never started") {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        assertNotNull(intent)
        if (intent!!.component?.className != type.name) fail("started ${intent!!.component} instead of ${type.name}")
        // setup() takes the activity through create, start and resume with the SDK's own intent.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The host's show listener: records its callbacks in order. */
    class Recorder : DraraTixRewardedShowListener {
        /**
         * Tests assert these strings verbatim; for example closed:false is a dismissal without
         * finishing.
         */
        val events = mutableListOf<String>()
        override fun onAdStarted(placement: Placement) { events += "started" }
        override fun onAdImpression(placement: Placement) { events += "impression" }
        override fun onAdClosed(placement: Placement, finished: Boolean) { events += "closed:$finished" }
        override fun onAdDisplayError(placement: Placement, error: DraraTixErrors) { events += "error:$error" }
        override fun onAdRewarded(placement: Placement, rewardText: String, rewardQuantity: Int) {
            events += "rewarded:$rewardText:$rewardQuantity"
        }
    }
}
