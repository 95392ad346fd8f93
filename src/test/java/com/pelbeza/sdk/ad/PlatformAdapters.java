package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.ad.base.AdEventListener;
import com.pelbeza.sdk.ad.base.banner.BannerAdListener;
import com.pelbeza.sdk.ad.base.interstitial.InterstitialListener2;
import com.pelbeza.sdk.ad.base.nativ.NativeListener;
import com.pelbeza.sdk.ad.base.splash.SplashAd;
import com.pelbeza.sdk.ad.base.video.VideoAd;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a network adapter its slot the way the SDK does (provider's name and config, then constructObject with
 * the slot's network line). The providers' SDK class names are hidden strings, so constructObject stops at its
 * SDK check (INIT_FAILED); the adapter keeps the handler and listener, and a test then drives the adapter's own
 * init / create / load / show steps as constructObject and loadAd / showAd go on to do.
 */
final class PlatformAdapters {
    static final List<String> events = new ArrayList<>();

    /** One listener for every ad type's listener interface; it notes the load, exposure and click events. */
    static final AdEventListener LISTENER = (AdEventListener) Proxy.newProxyInstance(PlatformAdapters.class.getClassLoader(),
            new Class<?>[]{SplashAd.class, VideoAd.class, InterstitialListener2.class, BannerAdListener.class, NativeListener.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "onLoadFailed":
                        events.add("failed");
                        break;
                    case "onLoadSuccess":
                        events.add("loaded");
                        break;
                    case "onExposure":
                        events.add("exposed");
                        break;
                    case "onClick":
                        events.add("clicked");
                        break;
                    default:
                        break;
                }
                return null;
            });

    @SuppressWarnings("unchecked")
    static <T extends WrapADBase> T attach(T adapter, ADPlatformInfoProvider provider, String placementId, String params) {
        Map<String, Object> network = new HashMap<>();
        network.put("platform", provider.getPlatformName());
        network.put("placementId", placementId);
        network.put("appId", "app-1");
        network.put("appKey", "key-1");
        network.put("params", params);
        network.put("adType", "native");
        APADIntegrationHandler handler = new APADIntegrationHandler(null, "slot-1", network);
        adapter.setPlatformName(provider.getPlatformName());
        adapter.setDynamicConfig(provider.getDynamicConfig());
        events.clear();
        adapter.constructObject(handler, new AdLoadParams(), LISTENER);
        return adapter;
    }

    private PlatformAdapters() {
    }
}
