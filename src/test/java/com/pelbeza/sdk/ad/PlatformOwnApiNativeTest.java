package com.pelbeza.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.platform.adx.AdxNativeAD;
import com.pelbeza.sdk.ad.platform.dsp.DspNativeAd;
import com.pelbeza.sdk.core.utils.ConfigLoadListener;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The own ad servers' native ads (platforms adx and dsp) over APINativeCommon, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlatformOwnApiNativeTest {
    private static final String AD_REQUEST = "/pelbeza/event/upload";
    private static StandInServer server;

    private static final SdkInitCallback NO_SDK = new SdkInitCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String error) {
            throw new AssertionError(error);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The SDK's config (with the API paths) from the server, as the SDK's start loads it. */
    private static void awaitConfig() {
        final Context app = RuntimeEnvironment.getApplication();
        final APConfigManager manager = APConfigManager.getInstance();
        manager.load(app, StandInServer.BASE + "/pelbeza/", "10066", new ConfigLoadListener() {
            @Override
            public void loadConfigSuccess(String config) {
                manager.apply(config);
            }

            @Override
            public void loadConfigFail(String errorMsg) {
                throw new AssertionError(errorMsg);
            }

            @Override
            public void localConfigUpToDate() {
                manager.apply(manager.getLocalConfig(app));
            }
        });
    }

    @Test
    public void adxNativeLoadsFromTheOwnAdServerAndBindsItsClick() throws Exception {
        server.reset();
        awaitConfig();
        AdxNativeAD ad = PlatformAdapters.attach(new AdxNativeAD(), new com.pelbeza.sdk.ad.platform.adx.SdkConfig(), "adx-native-1", "");
        ad.initSdk("app-1", "key-1", NO_SDK);
        ad.createNetworkAd(new AdLoadParams());
        ad.loadNetworkAd();
        await(() -> !PlatformAdapters.events.isEmpty());

        assertEquals("[loaded]", PlatformAdapters.events.toString());
        assertTrue(server.requestsTo(AD_REQUEST).get(0).body.contains("adx-native-1"));
        assertEquals("Faily Rocket Pro", ad.getTitle());
        assertEquals("Open", ad.getActionText());
        assertTrue(ad.getImageUrl().endsWith("/pelbeza/ad/native.png"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APAdNativeAdContainer container = new APAdNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title);
        activity.setContentView(container);
        ad.bindAdToView(container, Collections.singletonList(title));
        await(() -> PlatformAdapters.events.contains("exposed"));
        assertTrue("the impression once the ad is on screen", PlatformAdapters.events.contains("exposed"));
        title.performClick();
        assertTrue(PlatformAdapters.events.toString(), PlatformAdapters.events.contains("clicked"));
    }

    @Test
    public void dspNativeReportsAnAnswerWithoutAd() throws Exception {
        server.reset();
        awaitConfig();
        server.answer(AD_REQUEST, 200, "{\"code\": 0}");
        DspNativeAd ad = PlatformAdapters.attach(new DspNativeAd(), new com.pelbeza.sdk.ad.platform.dsp.SdkConfig(), "dsp-native-1", "");
        ad.initSdk("app-1", "key-1", NO_SDK);
        ad.createNetworkAd(new AdLoadParams());
        ad.loadNetworkAd();
        await(() -> !PlatformAdapters.events.isEmpty());

        assertEquals("[failed]", PlatformAdapters.events.toString());
        assertEquals(1, server.requestsTo(AD_REQUEST).size());
    }
}
