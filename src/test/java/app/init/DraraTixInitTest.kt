package app.init

import android.content.Context
import android.os.Looper
import app.imagecache.ErrorType
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.placement.PlacementType
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.StandInServer

/**
 * The Kotlin SDK as the app's start initialises it (FailyRocketApp), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DraraTixInitTest {
    companion object {
        /**
         * Shared by all tests; reassigned when a test stops and restarts the server.
         */
        private lateinit var server: StandInServer
        /**
         * The exact log line for a successful InitResult, so a match also confirms that no message
         * came with it.
         */
        private const val SUCCESS = "DraraTix initialised: InitResult(isSuccess=true, message=null)"

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start()
        }

        @AfterClass
        @JvmStatic
        fun resetServer() {
            StandInServer.start().reset()
        }
    }

    /**
     * Getters, so each access uses the current test's Robolectric application and rereads the
     * asset or file.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val bundledJs: String get() = context.assets.open("sdk_core.min.js").bufferedReader().use { it.readText() }
    /**
     * Where the SDK keeps the core JS it runs: an update is written here, and a rollback rewrites
     * it with the bundled copy.
     */
    private val storedJs: File get() = File(context.filesDir, "draraTix_js/draraTix_sdk_core.js")

    @Before
    fun reset() {
        server.reset()
    }

    /** Runs the main looper until the app has logged the SDK's init result. */
    private fun awaitInit(): String {
        // 400 rounds of 50 ms on the looper's clock plus 50 ms of real sleep: about 20 s of looper
        // time and at least 20 s of real time before failing.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Returns the first log line under the app's tag whose text begins with the SDK's
            // name, which is the init result.
            ShadowLog.getLogsForTag("FailyRocket").firstOrNull { it.msg.startsWith("DraraTix") }?.let { return it.msg }
            Thread.sleep(50)
        }
        fail("the app never heard the DraraTix init result")
        // fail always throws, but Kotlin sees it returning Unit; this throw gives the function a
        // String-typed exit.
        throw AssertionError()
    }

    /**
     * Same loop as awaitInit for any condition, failing with what after about 20 s of looper time.
     */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        fail(what)
    }

    /**
     * With the server's default answers, init succeeds and both placements the app uses come back
     * with their types.
     */
    @Test
    fun appStartInitialisesTheSdkAndItsPlacements() {
        assertEquals(SUCCESS, awaitInit())
        val controller = SdkState.adSdkController!!
        assertEquals(DraraTixState.INITIALIZATION_COMPLETE, controller.initializationState)
        assertEquals(PlacementType.REWARDED, DraraTix.getPlacement("rewarded").type)
        assertEquals(PlacementType.INTERSTITIAL, DraraTix.getPlacement("interstitial").type)
    }

    @Test
    fun serverDownIsAFailedInit() {
        // Stopped before awaitInit, so the init request finds no server and no controller is
        // published.
        StandInServer.stop()
        try {
            assertTrue(awaitInit().contains("isSuccess=false"))
            assertEquals(null, SdkState.adSdkController)
        } finally {
            // Restarted in finally so a failed assertion does not leave later tests without a
            // server.
            server = StandInServer.start()
        }
    }

    @Test
    fun deviceParametersReachTheServerThroughTheCoreJs() {
        assertEquals(SUCCESS, awaitInit())
        // single() also asserts the init request was sent once.
        val body = server.requestsTo("/draratix/v1/init").single().body
        assertTrue(body, body.contains("\"bundleID\":\"com.albera.failyrocket\""))
        assertTrue(body, body.contains("\"distributorID\":\"1000066\""))
        assertTrue(body, body.contains("\"SDKVersion\":\"6.4.3\""))
        assertTrue(body, body.contains("\"isLowPowerEnabled\":false"))
        // Only the presence of a non-empty connectionType is checked, not its value.
        assertTrue(body, Regex("\"connectionType\":\"[^\"]+\"").containsMatchIn(body))
    }

    @Test
    fun javascriptUpdateIsFetchedLoadedAndStored() {
        // The v1 init answer points to a new core JS; the banner placement asserted below can only
        // come from the v2 init answer, so it shows the new script ran.
        server.answer("/draratix/v1/init", 200,
            """{"javascript_update": {"url": "${StandInServer.BASE}/draratix/core/v2.js", "version": 2}}""")
        // Serves the bundled JS with only its version changed, so the update is a runnable script.
        server.answer("/draratix/core/v2.js", 200, bundledJs.replace("version: 1,", "version: 2,"))
        server.answer("/draratix/v2/init", 200, """{"placements": [{"id": 3, "name": "banner", "type": "banner"}]}""")
        assertEquals(SUCCESS, awaitInit())
        assertEquals(PlacementType.BANNER, SdkState.adSdkController!!.getPlacement("banner").type)
        // The fetched script replaced the stored copy.
        assertTrue(storedJs.readText().contains("version: 2,"))
        // The new JS runs in a fresh engine: nothing is declared twice.
        assertTrue(DraraTixLog.loggedMessages, !DraraTixLog.loggedMessages.contains("redeclaration"))
    }

    @Test
    fun failedJavascriptFetchGoesOnWithTheCurrentVersion() {
        // No answer is set for none.js, so its fetch fails; the same v1 answer still carries the
        // placements.
        server.answer("/draratix/v1/init", 200, """{"javascript_update": {"url": "${StandInServer.BASE}/draratix/core/none.js",
            "version": 2}, "placements": [{"id": 1, "name": "rewarded", "type": "rewarded"}]}""")
        assertEquals(SUCCESS, awaitInit())
        assertTrue(DraraTixLog.loggedMessages.contains("JS upgrade failed"))
        assertEquals(PlacementType.REWARDED, SdkState.adSdkController!!.getPlacement("rewarded").type)
    }

    @Test
    fun a406RollsBackToTheBundledJavascript() {
        // A stored v2 script sends init to the v2 path, which answers 406 here.
        storedJs.parentFile!!.mkdirs()
        storedJs.writeText(bundledJs.replace("version: 1,", "version: 2,"))
        server.answer("/draratix/v2/init", 406, "")
        assertEquals(SUCCESS, awaitInit())
        // After the 406 the SDK inits once through v1, and the stored file is rewritten with the
        // bundled copy.
        assertEquals(1, server.requestsTo("/draratix/v1/init").size)
        assertEquals(bundledJs, storedJs.readText())
    }

    @Test
    fun clientErrorReachesTheCoreJs() {
        assertEquals(SUCCESS, awaitInit())
        // The message, type and severity go straight into the JSON body asserted below, in that
        // order.
        SdkState.adSdkController!!.applicationModule.errorCaptureController
            .reportError(ErrorType.HYPRErrorTypeSDKInternalError, "it's broken", 4)
        awaitUntil("no client error sent") { server.requestsTo("/draratix/v1/client_errors").isNotEmpty() }
        val body = server.requestsTo("/draratix/v1/client_errors").single().body
        assertEquals("""{"message":"it's broken","type":"HYPRErrorTypeSDKInternalError","severity":4}""", body)
    }

    @Test
    fun serverSwitchesAllLoggingOnAndItIsKept() {
        server.answer("/draratix/v1/init", 200, """{"enable_all_logs": true, "placements": []}""")
        assertEquals(SUCCESS, awaitInit())
        awaitUntil("logging not switched on") { DraraTixLog.isLoggingOverrideFromServerEnabled }
        // The flag is also written to the SDK's internal preferences, which is what keeps it.
        assertTrue(context.getSharedPreferences("draratix_prefs_internal", 0).getBoolean("ALL_LOGGING_ENABLED_PREF", false))
    }

    @Test
    fun serverOpensTheMeasurementSessionAndReportsABadSharingEndpoint() {
        // The om_sdk answer opens a measurement session for the named partner; the unparsable
        // sharing_endpoint is reported through the client_errors endpoint as an invalid endpoint.
        server.answer("/draratix/v1/init", 200, """{"om_sdk": {"url": "${StandInServer.BASE}/draratix/omsdk.js",
            "partner_name": "DraraTix", "api_version": "1.4"}, "sharing_endpoint": "not a url", "placements": []}""")
        assertEquals(SUCCESS, awaitInit())
        val module = SdkState.adSdkController!!.applicationModule
        // Polled, since the session may appear after the init result is logged.
        awaitUntil("no measurement session") { module.adSession != null }
        assertEquals("DraraTix", module.adSession!!.partner!!.name)
        awaitUntil("bad endpoint not reported") { server.requestsTo("/draratix/v1/client_errors").isNotEmpty() }
        assertTrue(server.requestsTo("/draratix/v1/client_errors").single().body.contains("HYPRErrorInvalidEndpoint"))
    }
}
