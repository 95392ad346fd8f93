/*
 * Shows a native ad from APLTickNativeADHelper as a splash screen. createNetworkAd builds the
 * helper, and the later methods dereference it, so it must run first. loadNetworkAd registers a
 * listener; on fill it loads two bitmaps through MaterialLoadHelper and reports success only once
 * at least one has arrived. showNetworkAd builds the splash view from the helper's text, URLs and
 * those bitmaps, binds it for clicks, and adds a monitor that pauses or resumes the countdown as
 * visibility changes. The exposed and clicked flags are shared by the listener and the monitor,
 * and together they decide whether to start the timer or finish the splash.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.splash.SplashAssistant;
import com.pelbeza.sdk.ad.base.annotation.AdPlatform;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.ad.utils.ExposureMonitorView;

import java.util.ArrayList;
import java.util.List;

@AdPlatform
public class NativeSplashAD extends AdSplashWrapBase {
    /**
     * Set in loadMaterials' callback and read in showNetworkAd; they stay null until the bitmaps
     * have loaded.
     */
    Bitmap mainBitmap;
    Bitmap subBitmap;
    private APLTickNativeADHelper helper;
    private final String instanceKey = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();
    /**
     * clicked is set in onClicked, and exposed is set on the first onExposed.
     */
    private boolean exposed, clicked;
    private final MaterialLoadHelper materialLoader = new MaterialLoadHelper();

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        helper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public View getAdView() throws Exception {
        // No view is returned here; showNetworkAd builds the splash view and adds it to the ad
        // container itself.
        return null;
    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        SDKIniter.initSdk(getIntegrationHandler().platformConfig.params, callback);

    }

    @Override
    public void loadNetworkAd() throws Exception {
        helper.setAdListener(new APLTickNativeADHelper.NativeAdListener() {
            @Override
            public final void onClicked() {
                clicked = true;
                // The countdown stops at the click, and the splash is finished later, when the
                // view is exposed or shown again.
                pauseTimer();
                callbackAdClicked(null);
            }

            @Override
            public final void onExposed() {
                // For the first exposure with no click, the timer starts and exposure is reported;
                // for the first exposure after a click, the splash completes without any exposure
                // report. A repeat exposure completes the splash only if a click happened, and is
                // otherwise ignored.
                if (exposed) {
                    if (clicked) {
                        onSplashTickComplete();
                    }
                } else {
                    exposed = true;
                    if (!clicked) {
                        startTimer();
                        callbackAdExposure(null,
                                true);
                    } else {
                        onSplashTickComplete();
                    }
                }
            }

            @Override
            public final void onFillSuccess() {
                callbackThirdAdFillAndStartLoad(null);

                // Fill alone does not count as loaded; success or failure is reported from the
                // bitmap callback in loadMaterials.
                loadMaterials();
            }

            @Override
            public final void onFailed(String errorCode) {
                callbackAdRequestOrLoadFailed(null, errorCode, true);
            }
        });
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // This guard lets onDestroy run even if createNetworkAd never did.
        if (helper != null) {
            helper.destroy();
        }
        materialLoader.recycleBitmaps();
    }

    @Override
    public void onSplashTickSkip() {
        super.onSplashTickSkip();
        // A skip is reported as a close that carries the current view info.
        callbackAdClose(getViewInfo());
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        AdLayoutParams params = new AdLayoutParams(helper.getTitle(), helper.getDesc(),//
                helper.getIconUrl(), helper.getImageUrl(), mainBitmap, subBitmap, 5.0F, 0L, false, helper.getActionText());

        SplashAssistant assistant = new SplashAssistant(getContext(), params,//
                getSplashRootView(),
                (int) getSplashRootView().getContainerWidth(),
                (int) getSplashRootView().getContainerHeight());
        View view = assistant.createSplashView();
        // If there is no view, exposure failure is reported and nothing is added, bound or
        // monitored.
        if (view == null) {
            callbackAdExposureFailed(null);
            return;
        }
        getAdContainerView().addView(view);
        final List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        // The root view is bound with the created splash view as the only click target.
        helper.bindView(getSplashRootView(), clickViews);

        ExposureMonitorView exposureMonitorView = new ExposureMonitorView(getContext(),
                getAdContainerView(), StringFog.a(new byte[]{}, new byte[]{}));
        exposureMonitorView.setViewShowStateChangeListener(new ExposureMonitorView.ExposureListener() {
            @Override
            public final void onAttached() {
            }

            @Override
            public final void onShowStateChanged(boolean shown) {
                // When shown after a click, the splash is finished; when shown while paused, the
                // countdown resumes; when hidden, the countdown is paused.
                if (shown) {
                    if (clicked) {
                        onSplashTickComplete();
                        pauseTimer();
                    } else if (isPause()) {
                        resumeTimer();
                    }
                } else {
                    pauseTimer();
                }
            }

            @Override
            public final void onExposed(View alpha) {
            }

            @Override
            public final void onDetached() {
            }
        });
        // Only show-state changes drive this monitor, since its exposure callback does nothing.
        exposureMonitorView.setShouldCheckExposureState(false);
        getSplashRootView().addView(exposureMonitorView);
    }

    private void loadMaterials() {
        materialLoader.loadBitmaps(helper.getIconUrl(), helper.getImageUrl(), new MaterialLoadHelper.BitmapsCallback() {
            @Override
            public final void onBitmapsLoaded(Bitmap view, Bitmap subBitmap) {
                mainBitmap = view;
                NativeSplashAD.this.subBitmap = subBitmap;
                // One bitmap is enough to succeed; load failure is reported only when both are
                // null.
                if (mainBitmap == null && NativeSplashAD.this.subBitmap == null) {
                    callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), false);
                } else {
                    callbackAdLoadSuccess(null);
                }
            }
        });
    }
}
