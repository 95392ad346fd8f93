/*
 * Wraps one interstitial ad slot: load() records the current screen orientation and starts loading
 * through the base class. Once a handler holds a wrapped ad, presentWithActivity() checks loaded
 * state and orientation before showing the ad in the given activity. bindAd attaches an ad
 * source's wrapper to its handler, pushes the stored mute and deep-link tip into it, and registers
 * a callback that starts loading after construction and forwards clicks, landing pages,
 * backgrounding, present results and dismissal to the app's listener. Mute and deep-link settings
 * are held here until a wrapper exists, and muteApplied records whether the mute value has already
 * reached the wrapper.
 */
package com.pelbeza.sdk.ad.interstitial;

import android.app.Activity;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APBaseAD;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.base.interstitial.InterstitialAdListener;
import com.pelbeza.sdk.ad.listener.APAdInterstitialListener;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.EventParamBuilder;
import com.pelbeza.sdk.core.utils.LogUtils;

public class APAdInterstitial extends APBaseAD {

    /**
     * Declared final, so subclasses cannot hook the present-start step; nothing is forwarded to
     * the listener here.
     */
    @Override
    public final void onPresentStart() {
        // ignore
    }

    /**
     * Receives every public event; it may be null, in which case each notify method does nothing.
     */
    private final APAdInterstitialListener listener;

    /**
     * The ad type is fixed to interstitial, and the listener is kept as given, null included.
     */
    public APAdInterstitial(String adUnitId, APAdInterstitialListener adInterstitialListener) {
        super(adUnitId, APAdType.INTERSTITIAL);
        this.listener = adInterstitialListener;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Returns false rather than throwing: an invalid ad or any missing link in the chain from
     * manager to handler to wrapper yields false. A failing cast or wrapper check is logged as a
     * warning and also yields false.
     */
    public boolean isReady() {
        try {
            if (isInvalid() || this.handlerManager == null || this.handlerManager.getHandler() == null || this.handlerManager.getHandler().wrapAd == null) {
                return false;
            }
            return ((AdInterstitialWrapBase) this.handlerManager.getHandler().wrapAd).isReady();
        } catch (Exception e) {
            LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }

    // Orientation at load time; presenting in the other orientation fails.
    private boolean portrait = true;

    @Keep
    public void load() {
        try {
            // Orientation is read from the application context before loading so
            // presentWithActivity can compare against it; if reading it throws, loading is not
            // started and the exception is swallowed.
            portrait = CoreUtils.isActivityPortrait(APCore.getContext());
            startLoad();
        } catch (Exception ignored) {
        }
    }

    /**
     * Failures before showing are reported through onApAdInterstitialPresentFail plus an SDK error
     * event, never thrown; any throwable raised while showing is only logged.
     */
    public void presentWithActivity(Activity activity) {
        try {
            if (!isAdLoaded()) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED));
                SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_NOT_READY, EventParamBuilder.build(new String[]{}, new Object[]{slotId}));
                return;
            }
            // Example: an ad loaded while portrait (portrait true) and then presented from a
            // landscape activity takes the else branch and fails with the orientation-incompatible
            // code; matching orientations fall through to showing.
            if (CoreUtils.isActivityPortrait(activity)) {
                if (!portrait) {
                    notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE,
                            ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE));
                    SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_ORIENTATION_MISMATCH,
                            EventParamBuilder.build(new String[]{}, new Object[]{slotId}));
                    return;
                }
            } else {
                if (portrait) {
                    notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE,
                            ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE));
                    SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_ORIENTATION_MISMATCH,
                            EventParamBuilder.build(new String[]{}, new Object[]{slotId}));
                    return;
                }
            }

            // If there is no handler or no wrapper, the method returns silently without notifying
            // the listener.
            final APADIntegrationHandler apAdIntegrationHandler = handlerManager.getHandler();
            if (apAdIntegrationHandler != null) {
                final AdInterstitialWrapBase interstitialWrapBase = (AdInterstitialWrapBase) apAdIntegrationHandler.wrapAd;
                if (interstitialWrapBase != null) {
                    // A mute value set before loading finished was only stored; calling setMute
                    // again now pushes it into the loaded wrapper and sets muteApplied.
                    if (!muteApplied) {
                        setMute(mute);
                    }
                    interstitialWrapBase.setActivity(activity);
                    interstitialWrapBase.showAd();
                    // Marked presented right after the show request, without waiting for
                    // onPresentSuccess; notifyPresentSuccess marks it again when the wrapper
                    // confirms.
                    markPresented();
                }
            }
        } catch (Throwable th) {
            LogUtils.e(tag, "", th);
        }
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.INTERSTITIAL;
    }

    /**
     * Base load handling runs first, then the listener is told.
     */
    @Override
    public final void notifyLoadSuccess() {
        super.notifyLoadSuccess();
        if (listener != null) {
            listener.onApAdInterstitialLoadSuccess(this);
        }
    }

    /**
     * The error code is paired with its standard message from ErrorCodes before reaching the
     * listener.
     */
    @Override
    public final void notifyLoadFail(int errorCode) {
        super.notifyLoadFail(errorCode);
        if (listener != null) {
            listener.onApAdInterstitialLoadFail(this, new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
    }

    /**
     * Called from the wrapper's onPresentSuccess callback.
     */
    private void notifyPresentSuccess() {
        markPresented();
        if (listener != null) {
            listener.onApAdInterstitialPresentSuccess(this);
        }
    }

    private void notifyPresentFail(int code, String msg) {
        if (listener != null) {
            listener.onApAdInterstitialPresentFail(this, new APAdError(code, msg));
        }
    }

    private void notifyClick() {
        if (listener != null) {
            listener.onApAdInterstitialClick(this);
        }
    }

    private void notifyDismiss() {
        if (listener != null) {
            listener.onAPAdInterstitialDismiss(this);
        }
    }

    private void notifyLandingPresented() {
        if (listener != null) {
            listener.onApAdInterstitialDidPresentLanding(this);
        }
    }

    private void notifyLandingDismissed() {
        if (listener != null) {
            listener.onApAdInterstitialDidDismissLanding(this);
        }
    }

    private void notifyEnterBackground() {
        if (listener != null) {
            listener.onApAdInterstitialApplicationWillEnterBackground(this);
        }
    }

    /**
     * The wrapper is stored on the handler before constructObject, so isReady, setMute and
     * presentWithActivity can reach it through the handler. Load params come from a freshly made
     * builder with no options set.
     */
    @Override
    public final void bindAd(final APADIntegrationHandler handler, WrapADBase baseAd) {
        final String adName = handler.adSource.getName();
        final AdInterstitialWrapBase wrap = (AdInterstitialWrapBase) baseAd;
        handler.wrapAd = wrap;

        AdLoadParams params = new AdLoadParams.Builder().params;
        // Deep-link tip and mute are copied at bind time; afterwards mute reaches the wrapper only
        // through setMute, and a later setDeeplinkTipWithTitle call does not reach this wrapper.
        wrap.setDeepLinkTips(deeplinkTip);
        wrap.setMute(mute);
        wrap.constructObject(handler, params, new InterstitialAdListener() {
            @Override
            public final void onVideoStart() {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onConstructSuccess(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), apAdIntegrationHandler.adSource.getName()));
                // Loading starts only after the wrapper reports it was constructed.
                wrap.loadAd();
            }

            @Override
            public final void onVideoComplete() {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onVideoSkip() {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onClick(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                notifyClick();
            }

            @Override
            public final void onLandingPresent(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                notifyLandingPresented();
            }

            @Override
            public final void onLandingDismiss(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                notifyLandingDismissed();
            }

            @Override
            public final void onApplicationWillEnterBackground(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                notifyEnterBackground();
            }

            // Load success from the wrapper is only logged here; the listener hears about loads
            // through notifyLoadSuccess and notifyLoadFail.
            @Override
            public final void onLoadSuccess(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), apAdIntegrationHandler.adSource.getName()));
            }

            @Override
            public final void onRenderSuccess(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onPresentSuccess(APADIntegrationHandler apAdIntegrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                notifyPresentSuccess();
            }

            @Override
            public final void onLoadFail(APADIntegrationHandler apAdIntegrationHandler, String msg) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{adName, msg}));
            }

            // The wrapper's message is logged only; the listener always receives the generic
            // exposure-failure code.
            @Override
            public final void onPresentFail(APADIntegrationHandler apAdIntegrationHandler, String msg) {
                LogUtils.w(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{apAdIntegrationHandler.adSource.getName(), msg}));
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE,
                        ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE));
            }

            @Override
            public final void onDismiss() {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), new Object[0]));
                notifyDismiss();
            }
        });
    }

    /**
     * Pending mute value, used when no loaded wrapper exists yet.
     */
    private boolean mute;

    /**
     * With a loaded handler the value goes straight to the wrapper and is not stored in the field.
     * Otherwise, or if that throws, it is stored and muteApplied is cleared so presentWithActivity
     * reapplies it.
     */
    public void setMute(boolean mute) {
        try {
            if (this.handlerManager != null && this.handlerManager.isLoaded() && this.handlerManager.getHandler() != null) {
                ((AdInterstitialWrapBase) this.handlerManager.getHandler().wrapAd).setMute(mute);
                muteApplied = true;
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        this.mute = mute;
        muteApplied = false;
    }

    /**
     * True once a mute value has reached a loaded wrapper; presentWithActivity skips reapplying
     * mute while it is set.
     */
    private boolean muteApplied = false;

    /**
     * Titles that CoreUtils.isNotEmpty rejects leave any earlier tip in place.
     */
    public void setDeeplinkTipWithTitle(String title) {
        if (CoreUtils.isNotEmpty(title)) {
            deeplinkTip = title;
        }
    }

    /**
     * Copied into the wrapper in bindAd; stays null until an accepted title is set.
     */
    private String deeplinkTip;

}
