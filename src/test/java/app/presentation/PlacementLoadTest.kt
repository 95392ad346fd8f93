package app.presentation

import app.presentation.DisplayTestSupport.placement
import app.presentation.DisplayTestSupport.load
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.draratix.android.sdk.placement.DraraTixPlacementExpiryListener
import com.draratix.android.sdk.placement.Placement
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** D2: a placement of the started SDK loads its ad from the stand-in server through the core JS. */
@RunWith(RobolectricTestRunner::class)
class PlacementLoadTest {
    /**
     * One handle per test instance, reset before each test so answers set here do not carry over.
     */
    private val server = StandInServer.start()

    @Before
    fun reset() = server.reset()

    @Test
    fun loadAdAsksTheServerAndAnswersTheHost() {
        val placement = placement("rewarded")
        assertFalse(placement.isAdAvailable())

        // The bid response goes to the server in the body of the rewarded ad request.
        assertTrue(load(placement, "bid-123"))
        assertTrue(placement.isAdAvailable())
        assertTrue(server.requestsTo("/draratix/v1/ads/rewarded").single().body.contains("bid-123"))

        // A 404 for interstitial ads makes the load answer false.
        server.answer("/draratix/v1/ads/interstitial", 404, "")
        val empty = placement("interstitial")
        assertFalse(load(empty))
        assertFalse(empty.isAdAvailable())
        // Exactly one request: the failed load is not retried.
        assertEquals(1, server.requestsTo("/draratix/v1/ads/interstitial").size)
    }

    @Test
    fun anExpiredAdIsGoneAndTheHostHearsIt() {
        // expires_in is 1; the 2 s advanced below passes it.
        server.answer("/draratix/v1/ads/rewarded", 200, """{"ad": {"type": "mraid", "url": "x", "expires_in": 1}}""")
        val placement = placement("rewarded")
        var expired: Placement? = null
        placement.expiryListener = DraraTixPlacementExpiryListener { expired = it }
        assertTrue(load(placement))

        // The expiry waits on the main looper's clock, so advancing it 2 s passes the 1 s
        // lifetime.
        DisplayTestSupport.advance(2)
        DisplayTestSupport.awaitUntil("the host never heard the expiry") { expired != null }
        // The listener receives the very placement that expired.
        assertSame(placement, expired)
        assertFalse(placement.isAdAvailable())
    }
}
