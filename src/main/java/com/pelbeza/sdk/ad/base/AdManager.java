/*
 * Keeps one shared registry that, when first loaded, scans a fixed list of ad platform config
 * classes and records, per platform name, which wrapper classes that platform offers for splash,
 * native, banner, interstitial and video ads. The scan runs once, from the private constructor,
 * and no shown method writes to the registry after it. Callers take the single instance and ask
 * getSupportedPlatforms which platforms can serve an ad type. They then call getWrappedAD, which
 * routes by type to one private getter that picks a wrapper class from the holder and hands it to
 * PlatformInfoHolder.createWrapper with the platform name and dynamic config.
 */
package com.pelbeza.sdk.ad.base;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.base.annotation.AdPlatform;
import com.pelbeza.sdk.ad.base.annotation.FallbackAd;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Keep
public class AdManager {

    /**
     * Declared above instance so it is already set when the constructor's scan logs with it.
     * Static fields initialise in text order, so moving it below instance would make those log
     * calls get a null tag.
     */
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Built eagerly when the class loads, so the whole platform scan has run before getInstance
     * can return.
     */
    private static final AdManager instance = new AdManager();
    /**
     * Candidate provider classes, tried in this order. The order only matters when two providers
     * report the same platform name, because the later one then replaces the earlier in
     * infoHolderMap.
     */
    private final List<String> allSupportedADPlatformInfoProviderClasses = Arrays.asList(new String[]{
            com.pelbeza.sdk.ad.platform.admob.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.apltick.AplTickSDKConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.c2s.fb.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.c2s.is.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.c2s.vg.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.imbtick.ImbTickConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.ra.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.topon.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.tpntick.TPNSDKConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.uttick.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.dsp.SdkConfig.class.getName(),
            com.pelbeza.sdk.ad.platform.adx.SdkConfig.class.getName()});
    /**
     * Maps a platform name to its holder. It is sized to the candidate count and filled only by
     * analyseAllSupportedADPlatforms.
     */
    private final HashMap<String, PlatformInfoHolder> infoHolderMap;

    /**
     * For each candidate that exists and loads, asks its provider for a name, version, dynamic
     * config and wrapper classes. It files each wrapper class into the holder slot for its ad
     * kind, then stores the holder under the platform name.
     */
    private void analyseAllSupportedADPlatforms() {
        for (String clsName : allSupportedADPlatformInfoProviderClasses) {
            try {
                if (CoreUtils.isClassExist(clsName)) {
                    Class<?> cls = RefUtils.getClass(clsName);
                    if (CoreUtils.isNotEmpty(cls)) {
                        PlatformInfoHolder holder = new PlatformInfoHolder(cls);

                        ADPlatformInfoProvider provider = holder.getProvider();

                        holder.platformName = provider.getPlatformName();
                        holder.versionName = provider.getVersionName();
                        holder.dynamicConfig = provider.getDynamicConfig();

                        Class<?>[] clses = provider.getClasses();

                        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + holder.platformName + StringFog.a(new byte[]{}, new byte[]{}) + holder.versionName + StringFog.a(new byte[]{}, new byte[]{}) + holder.dynamicConfig);

                        // A provider returning null or an empty array still gets a holder with no
                        // wrappers, so the platform is registered but getSupportedPlatforms lists
                        // it for no type.
                        if (clses != null && clses.length > 0) {
                            for (Class<?> c : clses) {
                                Object o = null;
                                try {
                                    // The instance is made only so instanceof can classify the
                                    // class, and is then dropped, so each class needs a
                                    // no-argument constructor. A class that fails to construct is
                                    // logged and skipped, while the platform's other classes are
                                    // still filed and the holder is still stored.
                                    o = c.newInstance();
                                    // Wrappers carrying @AdPlatform are platform-specific; others are the defaults
                                    if (o instanceof AdSplashWrapBase) {
                                        AdPlatform ap = c.getAnnotation(AdPlatform.class);
                                        if (ap != null) {
                                            holder.splashWrapClass = c;
                                        } else {
                                            holder.splashDefaultWrapClass = c;
                                        }
                                    } else if (o instanceof AdNativeWrapBase) {
                                        holder.nativeWrapClass = c;
                                    } else if (o instanceof AdBannerWrapBase) {
                                        AdPlatform ap = c.getAnnotation(AdPlatform.class);
                                        if (ap != null) {
                                            holder.bannerWrapClass = c;
                                        } else {
                                            holder.bannerDefaultWrapClass = c;
                                        }
                                    } else if (o instanceof AdInterstitialWrapBase) {
                                        AdPlatform ap = c.getAnnotation(AdPlatform.class);
                                        if (ap != null) {
                                            holder.interstitialWrapClass = c;
                                        } else {
                                            // Interstitials have a third slot: an unannotated
                                            // class marked @FallbackAd goes to the fallback slot,
                                            // and one with neither annotation becomes the default.
                                            FallbackAd af = c.getAnnotation(FallbackAd.class);
                                            if (af != null) {
                                                holder.interstitialFallbackWrapClass = c;
                                            } else {
                                                holder.interstitialDefaultWrapClass = c;
                                            }
                                        }
                                    } else if (o instanceof AdVideoWrapBase) {
                                        AdPlatform ap = c.getAnnotation(AdPlatform.class);
                                        if (ap != null) {
                                            holder.videoWrapClass = c;
                                        } else {
                                            holder.videoDefaultWrapClass = c;
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{})+holder.platformName, e);
                                    CoreUtils.handleExceptions(e);
                                }
                            }
                        }
                        // A later provider reporting the same platform name replaces the earlier
                        // holder under that key.
                        infoHolderMap.put(holder.platformName, holder);
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable means an error while loading or querying one provider skips
                // only that platform, and the loop goes on to the next class name.
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{})+(clsName), e);
            }
        }
    }

    /**
     * Joins the ad type's value, the requested adType and the platform name between fixed strings,
     * for the log line written when a platform is not registered.
     */
    private static final String buildNotSupportErrorMsg(String platformName, APAdType type, String adType) {
        return StringFog.a(new byte[]{}, new byte[]{}) + type.value + StringFog.a(new byte[]{}, new byte[]{}) + adType + StringFog.a(new byte[]{}, new byte[]{}) + platformName + StringFog.a(new byte[]{}, new byte[]{});
    }
    private AdManager() {
        // The instance field list is initialised before this body runs, so its size is available
        // here. The map must exist before the scan puts into it.
        infoHolderMap = new HashMap<>(allSupportedADPlatformInfoProviderClasses.size());
        analyseAllSupportedADPlatforms();
    }

    /**
     * An adType equal to APAdType.NATIVE.value selects the annotated, platform-specific banner
     * class, and any other value selects the default one.
     */
    private AdBannerWrapBase getAdBanner(String platformName, String adType) {
        PlatformInfoHolder holder = infoHolderMap.get(platformName);
        if (holder == null) {
            LogUtils.v(TAG, buildNotSupportErrorMsg(platformName, APAdType.BANNER, adType));
            return null;
        }
        Class cls;
        if (APAdType.NATIVE.value.equals(adType)) {
            cls = holder.bannerWrapClass;
        } else {
            cls = holder.bannerDefaultWrapClass;
        }
        return (AdBannerWrapBase) PlatformInfoHolder.createWrapper(cls, holder.platformName, holder.dynamicConfig);
    }

    private AdInterstitialWrapBase getAdInterstitial(String platformName, String adType) {
        PlatformInfoHolder holder = infoHolderMap.get(platformName);
        if (holder == null) {
            LogUtils.v(TAG, buildNotSupportErrorMsg(platformName, APAdType.INTERSTITIAL, adType));
            return null;
        }
        Class cls;
        // Checked in order: an exact match picks the fallback class, otherwise a substring match
        // picks the platform-specific class, otherwise the default. A value equal to the first
        // string therefore wins even if it also contains the second. adType must be non-null here,
        // which getWrappedAD ensures.
        if (StringFog.a(new byte[]{}, new byte[]{}).equals(adType)) {
            cls = holder.interstitialFallbackWrapClass;
        } else if (adType.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
            cls = holder.interstitialWrapClass;
        } else {
            cls = holder.interstitialDefaultWrapClass;
        }
        if (cls == null) cls = holder.interstitialDefaultWrapClass; // no such variant: the default adapter
        return (AdInterstitialWrapBase) PlatformInfoHolder.createWrapper(cls, holder.platformName, holder.dynamicConfig);
    }

    /**
     * Takes no adType because each holder keeps a single native wrapper class.
     */
    private AdNativeWrapBase getAdNative(String platformName) {
        PlatformInfoHolder holder = infoHolderMap.get(platformName);
        if (holder == null) {
            LogUtils.d(TAG, buildNotSupportErrorMsg(platformName, APAdType.NATIVE, APAdType.NATIVE.name()));
            return null;
        }
        return (AdNativeWrapBase) PlatformInfoHolder.createWrapper(holder.nativeWrapClass, holder.platformName, holder.dynamicConfig);
    }

    /**
     * Same split as banners: a NATIVE-valued adType picks the annotated splash class, and anything
     * else picks the unannotated default.
     */
    private AdSplashWrapBase getAdSplash(String platformName, String adType) {
        PlatformInfoHolder holder = infoHolderMap.get(platformName);
        if (holder == null) {
            LogUtils.d(TAG, buildNotSupportErrorMsg(platformName, APAdType.SPLASH, adType));
            return null;
        }
        Class cls;
        if (APAdType.NATIVE.value.equals(adType)) {
            cls = holder.splashWrapClass;
        } else {
            cls = holder.splashDefaultWrapClass;
        }
        return (AdSplashWrapBase) PlatformInfoHolder.createWrapper(cls, holder.platformName, holder.dynamicConfig);
    }

    private AdVideoWrapBase getAdVideo(String platformName, String adType) {
        PlatformInfoHolder holder = infoHolderMap.get(platformName);
        if (holder == null) {
            LogUtils.v(TAG, buildNotSupportErrorMsg(platformName, APAdType.VIDEO, adType));
            return null;
        }

        Class cls;
        // Only an exact, case-sensitive match picks the platform-specific video class; every other
        // adType gets the default class.
        if (adType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            cls = holder.videoWrapClass;
        } else {
            cls = holder.videoDefaultWrapClass;
        }

        return (AdVideoWrapBase) PlatformInfoHolder.createWrapper(cls, holder.platformName, holder.dynamicConfig);
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Returns the names of registered platforms that hold at least one wrapper slot for the given
     * type. The names come in HashMap iteration order, not the candidate list order. A type with
     * no branch here, such as REWARD_VIDEO, yields an empty list.
     */
    public List<String> getSupportedPlatforms(APAdType type) {
        List<String> list = new ArrayList<>();
        try {
            for (PlatformInfoHolder holder : infoHolderMap.values()) {
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + holder.platformName);
                String platformName = null;
                if (type == APAdType.SPLASH) {
                    if (holder.splashDefaultWrapClass != null || holder.splashWrapClass != null) {
                        platformName = holder.platformName;
                    }
                } else if (type == APAdType.NATIVE) {
                    if (holder.nativeWrapClass != null) {
                        platformName = holder.platformName;
                    }
                } else if (type == APAdType.INTERSTITIAL) {
                    if (holder.interstitialDefaultWrapClass != null || holder.interstitialWrapClass != null || holder.interstitialFallbackWrapClass != null) {
                        platformName = holder.platformName;
                    }
                } else if (type == APAdType.BANNER) {
                    if (holder.bannerDefaultWrapClass != null || holder.bannerWrapClass != null) {
                        platformName = holder.platformName;
                    }
                } else if (type == APAdType.VIDEO) {
                    if (holder.videoDefaultWrapClass != null || holder.videoWrapClass != null) {
                        platformName = holder.platformName;
                    }
                }
                // platformName stays null when the holder lacks a matching slot, so only holders
                // that passed the type check add a name.
                if (CoreUtils.isNotEmpty(platformName)) {
                    list.add(platformName);
                }
            }
        } catch (Exception e) {
            // An exception mid-loop is logged, and the names gathered so far are still returned.
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        return list;
    }

    /**
     * Returns null when any argument is null, the platform is not registered, or the type has no
     * case here. REWARD_VIDEO and VIDEO share the video path. The adType string is passed on to
     * pick a variant for every type except NATIVE.
     */
    public WrapADBase getWrappedAD(String platformName, String adType, APAdType type) {
        WrapADBase wrapper = null;
        if (platformName != null && adType != null && type != null) {
            switch (type) {
                case SPLASH:
                    wrapper = getAdSplash(platformName, adType);
                    break;
                case NATIVE:
                    wrapper = getAdNative(platformName);
                    break;
                case REWARD_VIDEO:
                case VIDEO:
                    wrapper = getAdVideo(platformName, adType);
                    break;
                case BANNER:
                    wrapper = getAdBanner(platformName, adType);
                    break;
                case INTERSTITIAL:
                    wrapper = getAdInterstitial(platformName, adType);
                    break;
                default:
                    break;
            }
        }
        return wrapper;
    }
}
