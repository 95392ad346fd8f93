/*
 * Checks adapters for networks looked up by class name at runtime when those classes are absent.
 * Construction must end in INIT_FAILED, and interstitials without their network ad must report not
 * ready.
 */
package com.pelbeza.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The networks reached only by reflection under hidden class names: no class answers those names here. */
@RunWith(RobolectricTestRunner.class)
public class PlatformReflectionNetworksTest {
    @Test
    public void constructStopsAtTheHiddenSdkClass() {
        com.pelbeza.sdk.ad.platform.tpntick.BannerAD ad = new com.pelbeza.sdk.ad.platform.tpntick.BannerAD();
        PlatformAdapters.attach(ad, new com.pelbeza.sdk.ad.platform.tpntick.TPNSDKConfig(), "tpn-banner", "{}");
        assertEquals(APADIntegrationHandler.APIntegrationLoadState.INIT_FAILED, ad.getIntegrationHandler().loadState);
    }

    @Test
    public void anInterstitialWithoutItsNetworkAdIsNotReady() {
        // These adapters are never constructed, so they hold no network ad.
        assertFalse(new com.pelbeza.sdk.ad.platform.apltick.InterstitialAD().isReady());
        assertFalse(new com.pelbeza.sdk.ad.platform.c2s.fb.InterstitialAD().isReady());
    }
}
