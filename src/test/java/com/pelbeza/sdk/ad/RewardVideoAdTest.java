package com.pelbeza.sdk.ad;

import android.app.Activity;

import com.pelbeza.sdk.ad.listener.APAdRewardVideoListener;
import com.pelbeza.sdk.ad.video.APAdRewardVideo;
import com.pelbeza.sdk.core.others.APAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P3: a rewarded video loads and shows through the admob adapter; present before load is refused. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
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

    @Before
    public void slots() throws Exception {
        AdSlots.readyAdmob();
        AdSlots.use("video", APAdType.REWARD_VIDEO, AdSlots.ADMOB, "ca-app-pub-test/2");
    }

    @Test
    public void loadsAndShowsThroughAdmob() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APAdRewardVideo ad = new APAdRewardVideo("video", listener);
        ad.load();
        AdSlots.idle();
        assertTrue(ad.isReady());
        ad.presentWithViewContainer(activity);
        AdSlots.idle();
        assertEquals(Arrays.asList("loaded", "presented", "click", "dismiss"), calls);
    }

    @Test
    public void presentBeforeLoadIsRefusedWith51006() {
        new APAdRewardVideo("video", listener).presentWithViewContainer(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Arrays.asList("presentFail 51006"), calls);
    }
}
