package com.pelbeza.sdk.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.StandInAdView;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.splash.SplashRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The networks whose SDKs the adapters import (stand-ins in stubs/): one test a network. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTypedNetworksTest {
    private Activity activity;
    private final String[] initResult = new String[1];
    private final SdkInitCallback initCallback = new SdkInitCallback() {
        @Override
        public void onSuccess() {
            initResult[0] = "ok";
        }

        @Override
        public void onFailure(String error) {
            initResult[0] = "failed: " + error;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toponInterstitialLoadsAndShowsThroughItsSdk() throws Exception {
        com.pelbeza.sdk.ad.platform.topon.InterstitialAd ad = PlatformAdapters.attach(
                new com.pelbeza.sdk.ad.platform.topon.InterstitialAd(), new com.pelbeza.sdk.ad.platform.topon.SdkConfig(), "topon-int", "");
        ad.setActivity(activity);
        ad.initSdk("app-1", "key-1", initCallback);
        ad.createNetworkAd(new AdLoadParams());
        assertFalse(ad.isReady());
        ad.loadNetworkAd();
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isReady());

        ad.showNetworkAd();
        View shown = null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof StandInAdView) shown = content.getChildAt(i);
        }
        assertNotNull("the interstitial is on screen", shown);
        assertFalse("an ad shows once", ad.isReady());
    }

    /** Its load is told by hidden listener names, but its show asks the SDK directly: the splash shows. */
    @Test
    public void toponSplashShowsInTheSplashContainer() throws Exception {
        com.pelbeza.sdk.ad.platform.topon.SplashAd ad = PlatformAdapters.attach(
                new com.pelbeza.sdk.ad.platform.topon.SplashAd(), new com.pelbeza.sdk.ad.platform.topon.SdkConfig(), "topon-splash", "");
        ad.setActivity(activity);
        SplashRootView root = new SplashRootView(activity);
        activity.setContentView(root);
        ad.setSplashRootView(root);
        ad.initSdk("app-1", "key-1", initCallback);
        ad.createNetworkAd(new AdLoadParams());
        ad.loadNetworkAd();
        ShadowLooper.idleMainLooper();

        ad.showNetworkAd();
        ViewGroup container = root.getSplashContainer();
        assertTrue(container.getChildCount() > 0 && container.getChildAt(container.getChildCount() - 1) instanceof StandInAdView);
    }

    @Test
    public void raInitReportsItsHiddenSdkClassMissing() {
        com.pelbeza.sdk.ad.platform.ra.VideoAd ad = PlatformAdapters.attach(
                new com.pelbeza.sdk.ad.platform.ra.VideoAd(), new com.pelbeza.sdk.ad.platform.ra.SdkConfig(), "ra-video", "");
        ad.initSdk("app-1", "key-1", initCallback);
        assertTrue(initResult[0], initResult[0].startsWith("failed: ") && initResult[0].contains("ClassNotFoundException"));
    }
}
