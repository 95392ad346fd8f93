package com.pelbeza.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelbeza.sdk.ad.interstitial.APAdInterstitial;
import com.pelbeza.sdk.ad.listener.APAdInterstitialListener;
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
import static org.junit.Assert.assertTrue;

/** P2: an interstitial loads and shows through the own ad server (adx); its refusals. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * JUnit makes a new instance per test, so calls starts empty in each one.
     */
    private final List<String> calls = new ArrayList<>();

    private final APAdInterstitialListener listener = new APAdInterstitialListener() {
        public void onApAdInterstitialLoadSuccess(APAdInterstitial ad) { calls.add("loaded"); }
        public void onApAdInterstitialLoadFail(APAdInterstitial ad, APAdError e) { calls.add("loadFail " + e.getCode()); }
        public void onApAdInterstitialPresentSuccess(APAdInterstitial ad) { calls.add("presented"); }
        public void onApAdInterstitialPresentFail(APAdInterstitial ad, APAdError e) { calls.add("presentFail " + e.getCode()); }
        public void onApAdInterstitialClick(APAdInterstitial ad) { calls.add("click"); }
        public void onAPAdInterstitialDismiss(APAdInterstitial ad) { calls.add("dismiss"); }
        public void onApAdInterstitialDidPresentLanding(APAdInterstitial ad) { calls.add("landing"); }
        public void onApAdInterstitialDidDismissLanding(APAdInterstitial ad) { calls.add("landingClosed"); }
        public void onApAdInterstitialApplicationWillEnterBackground(APAdInterstitial ad) { calls.add("background"); }
    };

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start().reset();
    }

    @Before
    public void slots() throws Exception {
        AdSlots.useServedConfig();
    }

    @Test
    public void loadsAndShowsTheOwnAdServersSlot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APAdInterstitial ad = new APAdInterstitial("interstitial_own", listener);
        ad.load();
        SdkRestart.await(() -> !calls.isEmpty());
        assertTrue(ad.isReady());
        ad.presentWithActivity(activity);
        SdkRestart.await(() -> calls.contains("presented"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The shown ad is the last child added to the activity's decor view. The test then relies
        // on its layout: the fourth child of its first child is clicked as the ad, and its second
        // child dismisses it.
        ViewGroup shown = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ViewGroup) shown.getChildAt(0)).getChildAt(3).performClick();
        shown.getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded", "presented", "click", "dismiss"), calls);
        // A presented interstitial is consumed and no longer ready.
        assertFalse(ad.isReady());
    }

    @Test
    public void presentBeforeLoadIsRefusedWith51006() {
        APAdInterstitial ad = new APAdInterstitial("interstitial_own", listener);
        assertFalse(ad.isReady());
        ad.presentWithActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The refusal is reported at once, so the list is checked without waiting.
        assertEquals(Arrays.asList("presentFail 51006"), calls);
    }

    @Test
    public void presentInTheOtherOrientationIsRefusedWith51009() throws Exception {
        APAdInterstitial ad = new APAdInterstitial("interstitial_own", listener);
        ad.load();
        SdkRestart.await(() -> !calls.isEmpty());
        // The configuration switches to landscape only after the ad has loaded, and presenting is
        // then refused.
        RuntimeEnvironment.setQualifiers("+land");
        ad.presentWithActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // Idling runs any callback posted to the main looper before the list is checked.
        AdSlots.idle();
        assertEquals(Arrays.asList("loaded", "presentFail 51009"), calls);
    }

    @Test
    public void unknownSlotFailsTheLoadWith51005() {
        new APAdInterstitial("no-such-slot", listener).load();
        AdSlots.idle();
        assertEquals(Arrays.asList("loadFail 51005"), calls);
    }

    @Test
    public void anAnswerWithoutAdFailsTheLoadWithNoFill() throws Exception {
        // Overrides the config from @Before: the slot's placement id becomes no-ad, so the server
        // answers without an ad.
        AdSlots.useServedConfig("adx-interstitial-main");
        new APAdInterstitial("interstitial_own", listener).load();
        SdkRestart.await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("loadFail 51002"), calls);
    }
}
