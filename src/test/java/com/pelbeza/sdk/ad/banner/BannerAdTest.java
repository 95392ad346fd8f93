package com.pelbeza.sdk.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.AdSlots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * P5: the banner shows the admob adapter's view in a visible container and refreshes after its timer.
 * (APAdBannerView inflates its container from a hidden layout name, so the test drives APAdBanner, which it wraps.)
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private final List<String> calls = new ArrayList<>();
    private final APAdBanner.BannerCallback callback = new APAdBanner.BannerCallback() {
        public void onLoaded() { calls.add("loaded"); }
        public void onClicked() { calls.add("click"); }
        public void onPresented() { calls.add("presented"); }
        public void onFailed(int code, String msg) { calls.add("fail " + code); }
    };
    private FrameLayout container;

    @Before
    public void slot() throws Exception {
        AdSlots.readyAdmob();
        AdSlots.use("banner", APAdType.BANNER, AdSlots.ADMOB, "ca-app-pub-test/3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSlots.idle();
    }

    @Test
    public void showsWhenVisibleAndRefreshesAfterItsTimer() {
        APAdBanner banner = new APAdBanner("banner", APAdBannerSize.APAdBannerSize320x50, container, callback);
        banner.refreshIntervalMs = 20000;
        banner.load();
        AdSlots.idle();
        assertEquals(Arrays.asList("loaded", "presented"), calls);
        View first = container.getChildAt(0);
        first.performClick();
        assertEquals("click", calls.get(2));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));

        banner.destroy();
        View last = container.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(last, container.getChildAt(0));
    }
}
