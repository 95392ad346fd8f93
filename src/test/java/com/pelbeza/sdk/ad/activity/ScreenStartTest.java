/*
 * Checks that three static start calls each launch their own screen and hand it their data,
 * without running the screens themselves. Robolectric's shadow application records every started
 * activity, so each test reads back the next started intent and compares its component class. The
 * data handed over is checked through the listener call or the static field the start call fills.
 */
package com.pelbeza.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIADListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;
import com.pelbeza.sdk.core.APCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * P8, P9 and P10: the SDK's start calls open their screens. The screenss themselves stop in onCreate at a resource
 * looked up by a hidden name (README), so the tests end at the started intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // APCore gets the test application before every test, so each start call runs against the
        // same application whose started activities are read back.
        APCore.setContext(app);
    }

    @Test
    public void landingPageStartOpensTheScreenAndTellsTheListener() {
        final List<String> opened = new ArrayList<>();
        // The listener records only the URL. The assertion on opened expects onOpened to have run
        // by the time start returns, with nothing idled in between.
        APADViewActivity.start(app, "http://127.0.0.1:18080/pelbeza/landing.html", "Game", "{}", "", "{}", new APIADListener() {
            @Override
            public void onOpened(String url, List<String> history) {
                opened.add(url);
            }
        });

        // getNextStartedActivity returns the oldest recorded start and removes it, so each test
        // reads exactly the intent its own call produced.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APADViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("[http://127.0.0.1:18080/pelbeza/landing.html]", opened.toString());
    }

    @Test
    public void videoAdStartHandsTheAdToItsScreen() {
        // Only the type and the two ids given here matter to the test; the ad goes to the screen
        // as an object and is never inspected.
        DspAPNative ad = new DspAPNative(APAdType.NATIVE, "slot-9", "app-9", "", null);

        APIVideoADActivity.start(app, ad, "slot-9", "ad-9", true, false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APIVideoADActivity.class.getName(), started.getComponent().getClassName());
        // assertSame checks identity: the screen receives this very object through the static
        // pendingAd field, not a copy carried in the intent.
        assertSame(ad, APIVideoADActivity.pendingAd);
    }

    @Test
    public void fullDialogOpensTheDialogScreen() {
        APDialogActivity.DialogCallback callback = new APDialogActivity.DialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        APDialogActivity.showFullDialog("Install?", callback);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APDialogActivity.class.getName(), started.getComponent().getClassName());
        // The callback reaches the dialog screen the same way, through a static field, which is
        // why an unrelated instance's onDestroy could disturb it.
        assertSame(callback, APDialogActivity.callback);
        // an older dialog that goes away now leaves the new dialog's callback
        Robolectric.buildActivity(APDialogActivity.class).get().onDestroy();
        assertSame(callback, APDialogActivity.callback);
    }
}
