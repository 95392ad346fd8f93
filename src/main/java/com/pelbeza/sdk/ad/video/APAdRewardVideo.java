/*
 * Runs one reward-video ad placement and relays its lifecycle to an app-supplied listener. Loading
 * starts through the base class's startLoad, and the base then hands a video wrapper to
 * attachWrapAd. attachWrapAd pushes the stored deeplink tip and mute flag into the wrapper and
 * constructs it with a VideoAdListener, which calls loadAd once construction finishes. That
 * listener also forwards present, click, completion and dismiss events to the private notify
 * helpers. Set the tip and mute before loading so attachWrapAd can apply them, and call
 * presentWithViewContainer after load success, otherwise it reports a not-loaded failure.
 */
package com.pelbeza.sdk.ad.video;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APBaseAD;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.ad.base.video.VideoAdListener;
import com.pelbeza.sdk.ad.listener.APAdRewardVideoListener;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.EventParamBuilder;
import com.pelbeza.sdk.core.utils.LogUtils;

public class APAdRewardVideo extends APBaseAD {
    /**
     * Read only in attachWrapAd, so a tip set after the wrapper is attached does not reach that
     * wrapper.
     */
    private String deeplinkTip;
    private final APAdRewardVideoListener listener;
    /**
     * Pending mute value, pushed to the wrapper at attach time and again at present time unless
     * muteApplied is set.
     */
    private boolean mute = false;
    // true once the mute state was applied directly to a loaded wrapper
    private boolean muteApplied;

    public APAdRewardVideo(String adId, APAdRewardVideoListener listener) {
        super(adId, APAdType.REWARD_VIDEO);
        this.listener = listener;
    }

    @Override
    public final void onReadyHook() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Delegates to the attached wrapper. Missing ad data, a missing handler or wrapper, or any
     * exception (including a failed cast) all give false.
     */
    public boolean isReady() {
        try {
            if (this.adData != null && this.adData.getIntegrationHandler() != null) {
                AdVideoWrapBase wrapAd = (AdVideoWrapBase) this.adData.getIntegrationHandler().wrapAd;
                if (wrapAd != null) {
                    return wrapAd.isReady();
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    @Keep
    public void load() {
        try {
            startLoad();
        } catch (Exception e) {
        }
    }

    public void presentWithViewContainer(Activity activity) {
        try {
            if (isPresentBlocked()) {
                return;
            }
            // When isAdValid is false, control skips this block and reaches the not-loaded failure
            // and the error event below.
            if (isAdValid()) {
                if (activity == null) {
                    Log.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    return;
                } else if (this.adData.getIntegrationHandler().wrapAd != null) {
                    try {
                        AdVideoWrapBase wrapAd = (AdVideoWrapBase) this.adData.getIntegrationHandler().wrapAd;
                        // Example: setMute(false) after load sets the wrapper directly and
                        // muteApplied=true, but leaves this.mute at its older value. Reapplying
                        // here would bring that stale value back, so it is skipped.
                        if (!this.muteApplied) {
                            wrapAd.setMute(this.mute);
                        }
                        wrapAd.setActivity(activity);
                        wrapAd.showAd();
                        return;
                    } catch (Throwable th) {
                        // Any exception while configuring or showing the wrapper is reported to
                        // the listener as an exposure failure.
                        notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE));
                        return;
                    }
                } else {
                    return;
                }
            }
            notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED));
            SDKEventReporter.reportSdkErrEvent(EventType.ad, EventParamBuilder.build(new String[]{}, new Object[]{this.placementId}));
        } catch (Throwable th) {
        }
    }

    /**
     * Titles rejected by CoreUtils.isNotEmpty leave the previous tip in place.
     */
    public void setDeeplinkTipWithTitle(String title) {
        if (CoreUtils.isNotEmpty(title)) {
            this.deeplinkTip = title;
        }
    }

    public void setMute(boolean mute) {
        try {
            // Before a loaded wrapper exists, the value is only stored; attachWrapAd or
            // presentWithViewContainer applies it later.
            if (this.adData == null || !this.adData.isLoaded() || this.adData.getIntegrationHandler() == null) {
                this.mute = mute;
                this.muteApplied = false;
                return;
            }
            ((AdVideoWrapBase) this.adData.getIntegrationHandler().wrapAd).setMute(mute);
            this.muteApplied = true;
        } catch (Exception e) {
            // If the direct call throws, fall back to storing the value so
            // presentWithViewContainer applies it.
            this.mute = mute;
            this.muteApplied = false;
        }
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.REWARD_VIDEO;
    }

    @Override
    public final void notifyLoadSuccess() {
        super.notifyLoadSuccess();
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoLoadSuccess(this);
        }
    }

    @Override
    public final void attachWrapAd(APADIntegrationHandler wrapInfo, WrapADBase wrapAd) {
        // Assumes the base always hands this placement a video wrapper; any other type throws
        // ClassCastException here.
        final AdVideoWrapBase videoWrapBase = (AdVideoWrapBase) wrapAd;
        wrapInfo.wrapAd = videoWrapBase;
        // Builds a fresh builder's default parameters; nothing placement-specific is added.
        AdLoadParams loadParams = new AdLoadParams.Builder().params;
        // The tip and mute are set before constructObject so they are already in place when the
        // wrapper loads.
        videoWrapBase.setDeepLinkTips(deeplinkTip);
        videoWrapBase.setMute(mute);
        videoWrapBase.constructObject(wrapInfo, loadParams, new VideoAdListener() {
            @Override
            public final void onConstructed(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
                // Loading is started only after construction finishes, because the wrapper needs
                // its handler and parameters first.
                videoWrapBase.loadAd();
            }

            @Override
            public final void onVideoLoaded(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
            }

            @Override
            public final void onVideoCached(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
            }

            @Override
            public final void onPresentSuccess(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
                // notifyPresentSuccess marks the ad as presented before it calls the app listener.
                APAdRewardVideo.this.notifyPresentSuccess();
            }

            @Override
            public final void onClick(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
                APAdRewardVideo.this.notifyClick();
            }

            @Override
            public final void onVideoStart(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
            }

            @Override
            public final void onVideoPause(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
            }

            @Override
            public final void onVideoResume(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
            }

            @Override
            public final void onVideoSkip(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
            }

            @Override
            public final void onPlayComplete(APADIntegrationHandler wrapInfo) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName()));
                APAdRewardVideo.this.notifyPlayComplete();
            }

            @Override
            public final void onPresentFail(APADIntegrationHandler wrapInfo, String msg) {
                LogUtils.w(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName(), msg));
                // The wrapper's own message is only logged; the app listener receives the generic
                // exposure-failure code.
                APAdRewardVideo.this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE));
            }

            @Override
            public final void onLoadFail(APADIntegrationHandler wrapInfo, String msg) {
                // Failure is only logged here; load errors reach the app listener through
                // handleLoadError.
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), wrapInfo.adSource.getName(), msg));
            }

            @Override
            public final void onDismiss() {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{})));
                APAdRewardVideo.this.notifyDismiss();
            }
        });
    }

    @Override
    public final void handleLoadError(int errorCode) {
        // The base class handles the error first, then the listener receives an APAdError built
        // from the same code.
        super.handleLoadError(errorCode);
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoLoadFail(this, new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
    }

    /**
     * Each notify helper skips silently when no listener was supplied to the constructor.
     */
    private void notifyPresentFail(int errorCode, String errorMsg) {
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoPresentFail(this, new APAdError(errorCode, errorMsg));
        }
    }

    private void notifyPresentSuccess() {
        markPresented();
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoPresentSuccess(this);
        }
    }

    private void notifyClick() {
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoClick(this);
        }
    }

    private void notifyPlayComplete() {
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoDidPlayComplete(this);
        }
    }

    private void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onAPAdRewardVideoDismiss(this);
        }
    }
}
