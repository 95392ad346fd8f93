/*
 * Drives one banner through load, show, click, timed refresh and destroy, using a served config
 * from StandInServer and a FrameLayout inside a Robolectric activity as the visible container. The
 * callback appends each event in order, so one assertEquals checks the whole sequence. The server
 * starts once per class; before each test the slots switch to the served config and the container
 * is built. Time moves only when the test idles the main looper, so the refresh happens exactly
 * when the test advances the clock.
 */
package com.pelbeza.sdk.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbeza.sdk.ad.AdSlots;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.core.SdkRestart;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5: the banner of the own ad server (adx) shows in a visible container and refreshes after its timer, keeping its new view.
 * (APAdBannerView inflates its container from a hidden layout name, so the test drives APAdBanner, which it wraps.)
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * An instance field, so JUnit's new instance per test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final APAdBanner.BannerCallback callback = new APAdBanner.BannerCallback() {
        public void onLoaded() { calls.add("loaded"); }
        public void onClicked() { calls.add("click"); }
        public void onPresented() { calls.add("presented"); }
        // Failures record their code, so an unexpected failure shows up by code in the failing
        // assertion.
        public void onFailed(int code, String msg) { calls.add("fail " + code); }
    };
    private FrameLayout container;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start().reset();
    }

    @Before
    public void slot() throws Exception {
        AdSlots.useServedConfig();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSlots.idle();
    }

    @Test
    public void showsWhenVisibleAndRefreshesAfterItsTimerKeepingTheNewView() throws Exception {
        APAdBanner banner = new APAdBanner("banner_own", APAdBannerSize.APAdBannerSize320x50, container, callback);
        // The size constant is given in dp; the expected pixels come from DensityUtils with this
        // container's density, so the check holds at any screen density.
        assertEquals(DensityUtils.dp2px(container.getContext(), 320), (int) banner.bannerStyle.width);
        assertEquals(DensityUtils.dp2px(container.getContext(), 50), (int) banner.bannerStyle.height);
        // Set to 20 s here. The test then idles 11 s and 12 s, 23 s in all, which passes the
        // interval once but not twice.
        banner.refreshIntervalMs = 20000;
        banner.load();
        // await keeps idling the main looper until the banner reports presented, or throws after
        // 30 s.
        SdkRestart.await(() -> calls.contains("presented"));
        View first = container.getChildAt(0);
        first.performClick();
        // The click arrives after presented, and it is reported only once.
        assertEquals(Arrays.asList("loaded", "presented", "click"), calls);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The fourth event, the second loaded, is expected after only 11 s of clock time. The view
        // swap is checked only after the next 12 s.
        SdkRestart.await(() -> calls.size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // One child only: the refreshed view replaces the first one rather than being added next
        // to it.
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        // A child count above zero shows the new view kept its material after the swap.
        assertTrue("the new banner keeps its material", ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
        assertEquals(Arrays.asList("loaded", "presented", "click", "loaded", "presented"), calls);

        banner.destroy();
        View last = container.getChildAt(0);
        // After destroy, 60 s of clock time, three intervals, must not replace the last view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(last, container.getChildAt(0));
    }
}
