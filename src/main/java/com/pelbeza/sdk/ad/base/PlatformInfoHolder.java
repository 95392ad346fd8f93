/*
 * Holds one network's provider instance, its name, version and config, and the adapter classes it
 * offers for each ad type. createWrapper turns one of those classes into a ready WrapADBase with
 * the network's name and config set on it.
 */
package com.pelbeza.sdk.ad.base;

import com.pelbeza.sdk.core.config.DynamicConfig;
import com.pelbeza.sdk.core.utils.LogUtils;

/** One registered network: its provider and its adapter class per ad type. */
class PlatformInfoHolder {
    private final ADPlatformInfoProvider provider;
    String platformName;
    String versionName;
    DynamicConfig dynamicConfig;
    Class<?> splashWrapClass, splashDefaultWrapClass, nativeWrapClass, bannerWrapClass, bannerDefaultWrapClass;
    Class<?> interstitialWrapClass, interstitialFallbackWrapClass, interstitialDefaultWrapClass, videoWrapClass, videoDefaultWrapClass;

    PlatformInfoHolder(Class<?> providerClass) throws Exception {
        // The provider class must have a public no-argument constructor and implement
        // ADPlatformInfoProvider. Otherwise the exception goes to the caller and no holder is
        // made.
        provider = (ADPlatformInfoProvider) providerClass.newInstance();
    }

    ADPlatformInfoProvider getProvider() {
        return provider;
    }

    /**
     * A null class gives null. A class that can't be instantiated, or that isn't a WrapADBase, is
     * logged and also gives null, because the ClassCastException is caught by the same handler.
     */
    static Object createWrapper(Class<?> cls, String platformName, DynamicConfig dynamicConfig) {
        if (cls == null) {
            return null;
        }
        try {
            WrapADBase<?> wrap = (WrapADBase<?>) cls.newInstance();
            wrap.setPlatformName(platformName);
            wrap.setDynamicConfig(dynamicConfig);
            return wrap;
        } catch (Exception e) {
            LogUtils.w("PlatformInfoHolder", "cannot create " + cls, e);
            return null;
        }
    }
}
