/*
 * Loads a native ad from the served config, reads its title, action text and screenshot URL, and
 * binds it to a container. It then checks that only clicks on views inside that container are
 * reported. The listener appends events in order, and await polls for one of them while idling the
 * main looper. The second test selects a served answer without an ad and expects the load to fail
 * with 51002.
 */
package com.pelbeza.sdk.ad.nativ;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbeza.sdk.ad.AdSlots;
import com.pelbeza.sdk.ad.listener.APAdNativeListener;
import com.pelbeza.sdk.core.others.APAdError;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P6: a native ad of the served slot loads through the own ad server (adx), gives its material and binds clicks. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final List<String> calls = new ArrayList<>();
    private final APAdNativeListener listener = new APAdNativeListener() {
        public void onApAdNativeDidLoadSuccess(APAdNative ad) { calls.add("loaded"); }
        public void onApAdNativeDidLoadFail(APAdNative ad, APAdError e) { calls.add("loadFail " + e.getCode()); }
        public void onAPAdNativePresentSuccess(APAdNative ad) { calls.add("presented"); }
        public void onApAdNativeDidClick(APAdNative ad) { calls.add("click"); }
        public void onApAdNativeDidPresentLanding(APAdNative ad) { }
        public void onApAdNativeDidDismissLanding(APAdNative ad) { }
        public void onApAdNativeApplicationWillEnterBackground(APAdNative ad) { }
    };

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start().reset();
    }

    /**
     * Polls up to 300 times 50 ms, about 15 s, and returns quietly on timeout. The assertion after
     * it then reports what did arrive.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 300 && !calls.contains(call); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void loadsGivesItsMaterialAndBindsClicksInsideTheContainer() throws Exception {
        AdSlots.useServedConfig();
        APAdNative ad = new APAdNative("native_main", listener);
        ad.load();
        await("loaded");
        // Exactly one event: nothing is presented before the ad is bound to a view.
        assertEquals(Arrays.asList("loaded"), calls);
        assertEquals("Faily Rocket Pro", ad.getAPAdTitle());
        assertEquals("Open", ad.getAPAdActionText());
        // Only the path suffix is checked, since the start of the URL depends on the server's
        // address.
        assertTrue(ad.getAPAdScreenshotUrl().endsWith("/pelbeza/ad/native.png"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        APAdNativeAdContainer container = new APAdNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getAPAdTitle());
        container.addView(title);
        TextView outside = new TextView(activity);
        screen.addView(container);
        screen.addView(outside);
        activity.setContentView(screen);
        // Bound twice, first with no click views and then with two. The final list shows a single
        // presented, not one per bind.
        ad.bindAdToView(container, new ArrayList<>());
        ad.bindAdToView(container, Arrays.asList(title, outside));
        await("presented");
        title.performClick();
        // outside is in the click list but not inside the container, so its click must not add a
        // second "click".
        outside.performClick();
        assertEquals(Arrays.asList("loaded", "presented", "click"), calls);
    }

    @Test
    public void anAnswerWithoutAdFailsTheLoadWithNoFill() throws Exception {
        // The argument selects a served config whose answer has no ad, as the test name states.
        AdSlots.useServedConfig("adx-native-main");
        new APAdNative("native_main", listener).load();
        await("loadFail 51002");
        assertEquals(Arrays.asList("loadFail 51002"), calls);
    }
}
