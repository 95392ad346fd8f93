package com.pelbeza.sdk.ad;

import android.app.Activity;
import android.content.Intent;

import com.pelbeza.sdk.ad.activity.APIVideoADActivity;
import com.pelbeza.sdk.ad.listener.APAdRewardVideoListener;
import com.pelbeza.sdk.ad.video.APAdRewardVideo;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * P3: a rewarded video loads through the own ad server (adx) and starts its video screen (which stops at its hidden
 * layout); present before load is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * A new list per test instance, so each test compares only its own callbacks.
     */
    private final List<String> calls = new ArrayList<>();

    private final APAdRewardVideoListener listener = new APAdRewardVideoListener() {
        public void onAPAdRewardVideoLoadSuccess(APAdRewardVideo ad) { calls.add("loaded"); }
        public void onAPAdRewardVideoLoadFail(APAdRewardVideo ad, APAdError e) { calls.add("loadFail " + e.getCode()); }
        public void onAPAdRewardVideoPresentSuccess(APAdRewardVideo ad) { calls.add("presented"); }
        public void onAPAdRewardVideoPresentFail(APAdRewardVideo ad, APAdError e) { calls.add("presentFail " + e.getCode()); }
        public void onAPAdRewardVideoClick(APAdRewardVideo ad) { calls.add("click"); }
        public void onAPAdRewardVideoDidPlayComplete(APAdRewardVideo ad) { calls.add("complete"); }
        public void onAPAdRewardVideoDismiss(APAdRewardVideo ad) { calls.add("dismiss"); }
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
    public void loadsTheOwnAdServersVideoAndStartsItsScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APAdRewardVideo ad = new APAdRewardVideo("reward_own", listener);
        ad.load();
        SdkRestart.await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("loaded"), calls);
        assertTrue(ad.isReady());
        ad.presentWithViewContainer(activity);
        // Robolectric records started activities rather than running them, so the next started
        // intent names the video screen and that activity is never built here.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(APIVideoADActivity.class.getName(), screen.getComponent().getClassName());
        // Presenting consumes the ad, so it is no longer ready.
        assertFalse(ad.isReady());
    }

    @Test
    public void presentBeforeLoadIsRefusedWith51006() {
        new APAdRewardVideo("reward_own", listener).presentWithViewContainer(Robolectric.buildActivity(Activity.class).setup().get());
        // The refusal is reported at once, so the list is checked without waiting or idling.
        assertEquals(Arrays.asList("presentFail 51006"), calls);
    }
}
