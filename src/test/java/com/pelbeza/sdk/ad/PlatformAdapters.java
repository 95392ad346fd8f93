package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.ad.base.AdEventListener;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;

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
    static final List<String> loadFailures = new ArrayList<>();

    static final AdEventListener LISTENER = new AdEventListener() {
        @Override
        public void onLoadFailed(APADIntegrationHandler handler, String msg) {
            loadFailures.add(msg);
        }
    };

    @SuppressWarnings("unchecked")
    static <T extends WrapADBase> T attach(T adapter, ADPlatformInfoProvider provider, String placementId, String params) {
        Map<String, Object> network = new HashMap<>();
        network.put("platform", provider.getPlatformName());
        network.put("placementId", placementId);
        network.put("appId", "app-1");
        network.put("appKey", "key-1");
        network.put("params", params);
        APADIntegrationHandler handler = new APADIntegrationHandler(null, "slot-1", network);
        adapter.setPlatformName(provider.getPlatformName());
        adapter.setDynamicConfig(provider.getDynamicConfig());
        loadFailures.clear();
        adapter.constructObject(handler, new AdLoadParams(), LISTENER);
        return adapter;
    }

    private PlatformAdapters() {
    }
}
