/*
 * Wires a network adapter to a slot the way the SDK does. A network map is built with the
 * provider's platform name, the given placement id and params, a fixed app id and key, and the
 * native ad type. That map is wrapped in an APADIntegrationHandler for slot-1. The adapter then
 * gets the provider's name and dynamic config, and constructObject runs with empty load params and
 * a listener whose every method returns null.
 */
package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.ad.base.AdEventListener;
import com.pelbeza.sdk.ad.base.banner.BannerAdListener;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands a network adapter its slot the way the SDK does (provider's name and config, then constructObject with
 * the slot's network line). The providers' SDK class names are hidden strings, so constructObject stops at its
 * SDK check (INIT_FAILED).
 */
final class PlatformAdapters {
    /** A banner's listener that notes nothing. */
    static final AdEventListener LISTENER = (AdEventListener) Proxy.newProxyInstance(PlatformAdapters.class.getClassLoader(),
            new Class<?>[]{BannerAdListener.class}, (proxy, method, args) -> null);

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
        // The adapter is returned so callers can read its integration handler's loadState, which
        // records how far construction got.
        adapter.constructObject(handler, new AdLoadParams(), LISTENER);
        return adapter;
    }

    private PlatformAdapters() {
    }
}
