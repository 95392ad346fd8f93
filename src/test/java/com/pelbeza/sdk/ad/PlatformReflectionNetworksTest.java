package com.pelbeza.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The networks reached only by reflection under hidden class names: no class answers those names here, and each
 * adapter reports that failure the way its code does. One test a network.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformReflectionNetworksTest {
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

    @Test
    public void constructStopsAtTheHiddenSdkClass() {
        com.pelbeza.sdk.ad.platform.tpntick.BannerAD ad = new com.pelbeza.sdk.ad.platform.tpntick.BannerAD();
        PlatformAdapters.attach(ad, new com.pelbeza.sdk.ad.platform.tpntick.TPNSDKConfig(), "tpn-banner", "{}");
        assertEquals(APADIntegrationHandler.APIntegrationLoadState.INIT_FAILED, ad.getIntegrationHandler().loadState);
    }

    @Test
    public void c2sIsCreateFailsWithoutItsAdClass() {
        com.pelbeza.sdk.ad.platform.c2s.is.RewardVideoAD ad = PlatformAdapters.attach(new com.pelbeza.sdk.ad.platform.c2s.is.RewardVideoAD(),
                new com.pelbeza.sdk.ad.platform.c2s.is.SdkConfig(), "is-video", "{}");
        ad.initSdk("app-1", "key-1", initCallback);
        assertEquals("its init swallows the missing SDK", "ok", initResult[0]);
        assertThrows(Exception.class, () -> ad.createNetworkAd(new AdLoadParams()));
        assertEquals(false, ad.isReady());
    }

    @Test
    public void tpntickInitFailsWithoutItsSdkClass() {
        com.pelbeza.sdk.ad.platform.tpntick.InterstitialAD ad = PlatformAdapters.attach(new com.pelbeza.sdk.ad.platform.tpntick.InterstitialAD(),
                new com.pelbeza.sdk.ad.platform.tpntick.TPNSDKConfig(), "tpn-int", "{}");
        assertThrows(RuntimeException.class, () -> ad.initSdk("app-1", "key-1", initCallback));
        assertNull(initResult[0]);
    }
}
