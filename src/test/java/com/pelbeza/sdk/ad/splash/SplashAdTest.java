/*
 * Tests a splash ad from the served config in a full-screen container, with a click and a skip,
 * and four cases where the splash refuses with a code. Before each test a "splash" slot is
 * registered and a FrameLayout filling a Robolectric activity becomes the container. The two tests
 * that show an ad then switch to the served config and use "splash_own". The listener appends
 * events in order; callbacks that record nothing cannot show up in the list. The last three
 * refusals come back synchronously, so their list is checked right after the call without waiting.
 */
package com.pelbeza.sdk.ad.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.AdSlots;
import com.pelbeza.sdk.ad.listener.APAdSplashListener;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.SdkRestart;
import com.pelbeza.sdk.core.others.APAdError;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** P4: the own ad server's splash (adx) in a full-screen container, and the splash's refusals. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final List<String> calls = new ArrayList<>();
    private final APAdSplashListener listener = new APAdSplashListener() {
        public void onAPAdSplashLoadSuccess(APAdSplash ad) { calls.add("loaded"); }
        public void onAPAdSplashLoadFail(APAdSplash ad, APAdError e) { calls.add("loadFail " + e.getCode()); }
        public void onAPAdSplashClick(APAdSplash ad) { calls.add("click"); }
        public void onAPAdSplashPresentSuccess(APAdSplash ad) { calls.add("presented"); }
        public void onAPAdSplashDismiss(APAdSplash ad) { calls.add("dismiss"); }
        public void onAPAdSplashDidPresentLanding(APAdSplash ad) { }
        public void onAPAdSplashDidDismissLanding(APAdSplash ad) { }
        public void onAPAdSplashApplicationWillEnterBackground(APAdSplash ad) { }
        public void onAPAdSplashPresentTimeLeft(long timeLeft) { }
        public void onAPAdSplashRenderSuccess(APAdSplash ad) { }
        public void onAPAdSplashDidAssembleViewFail(APAdSplash ad, APAdError e) { calls.add("assembleFail " + e.getCode()); }
        public void onAPAdSplashPresentFail(APAdSplash ad, APAdError e) { calls.add("presentFail " + e.getCode()); }
    };
    private FrameLayout container;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start().reset();
    }

    @Before
    public void slot() throws Exception {
        // The slot registered here serves the three refusal tests, which never reach a server
        // answer.
        AdSlots.use("splash", APAdType.SPLASH, AdSlots.ADMOB, "ca-app-pub-test/4");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void theOwnAdServersSplashShowsInAFullScreenContainer() throws Exception {
        AdSlots.useServedConfig();
        new APAdSplash("splash_own", listener).loadAndPresentWithViewContainer(container);
        SdkRestart.await(() -> calls.contains("presented"));
        // The splash puts a SplashRootView first into the container, and the ad's own view sits
        // first in its splash container.
        SplashRootView root = (SplashRootView) container.getChildAt(0);
        root.getSplashContainer().getChildAt(0).performClick();
        // The skip view ends the splash, reported as dismiss right after the click.
        root.getSkipView().performClick();
        assertEquals(Arrays.asList("loaded", "presented", "click", "dismiss"), calls);
    }

    @Test
    public void aContainerUnder75PercentOfTheScreenIsRefusedWith51011() throws Exception {
        AdSlots.useServedConfig();
        FrameLayout small = new FrameLayout(container.getContext());
        // -1 is MATCH_PARENT width, with a height of 100 px, far below 75% of the screen. The load
        // still succeeds and only the present is refused.
        container.addView(small, new FrameLayout.LayoutParams(-1, 100));
        new APAdSplash("splash_own", listener).loadAndPresentWithViewContainer(small);
        // Waits for exactly two events, so a later third one would not be seen by this test.
        SdkRestart.await(() -> calls.size() == 2);
        assertEquals(Arrays.asList("loaded", "presentFail 51011"), calls);
    }

    @Test
    public void presentBeforeLoadIsRefusedWith51006() {
        // Presenting without any load is refused at once with 51006.
        new APAdSplash("splash", listener).presentWithViewContainer(container);
        assertEquals(Arrays.asList("presentFail 51006"), calls);
    }

    @Test
    public void anOrientationChangeSinceCreationIsRefusedWith51009() {
        // The splash is created in the starting orientation, then the qualifiers switch to
        // landscape before loadAndPresent checks it.
        APAdSplash splash = new APAdSplash("splash", listener);
        RuntimeEnvironment.setQualifiers("+land");
        splash.loadAndPresentWithViewContainer(container);
        assertEquals(Arrays.asList("presentFail 51009"), calls);
    }

    @Test
    public void safeModeRefusesTheSplashWith59805() {
        // Puts the shadow package manager into safe mode. The load then fails with 59805, and
        // setSplashShowInterval returns false.
        shadowOf(APCore.getContext().getPackageManager()).setSafeMode(true);
        APAdSplash splash = new APAdSplash("splash", listener);
        splash.load();
        assertFalse(splash.setSplashShowInterval(4));
        assertEquals(Arrays.asList("loadFail 59805"), calls);
    }
}
