/*
 * Shows a native ad as a full-screen interstitial: APLTickNativeADHelper supplies the text and
 * image URLs, MaterialLoadHelper downloads the icon and large image, and InterstitialShower
 * renders them. loadNetworkAd sets the ready flag once at least one image is present, and
 * realIsReady reports that flag. showNetworkAd hands the stored bitmaps and text to the shower,
 * whose listener routes click binding, close, show failure and exposure back to the base class.
 * onDestroy recycles the bitmaps and destroys the helper.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.annotation.AdPlatform;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.interstitial.InterstitialListener;
import com.pelbeza.sdk.ad.interstitial.InterstitialShower;
import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.List;

@AdPlatform
public class NativeInterstitialAD extends AdInterstitialWrapBase {
    private APLTickNativeADHelper aptickNativeADHelper;
    /**
     * Set only after a successful image download and never cleared in this class.
     */
    private boolean ready;
    private final MaterialLoadHelper materialLoadHelper = new MaterialLoadHelper();

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        aptickNativeADHelper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        aptickNativeADHelper.setAdListener(new APLTickNativeADHelper.NativeAdListener() {

            @Override
            public void onFailed(String msg) {
                callbackAdRequestOrLoadFailed(null, msg, true);
            }

            @Override
            public void onExposed() {
            }

            @Override
            public void onClicked() {
                callbackAdClicked(null);
            }

            @Override
            public final void onFillSuccess() {
                // Fill is reported before the images download; the icon URL becomes the first
                // bitmap and the large image URL the second.
                callbackThirdAdFillAndStartLoad(null);

                // Download the material
                materialLoadHelper.loadBitmaps(aptickNativeADHelper.getIconUrl(), aptickNativeADHelper.getImageUrl(), new MaterialLoadHelper.BitmapsCallback() {
                    @Override
                    public void onBitmapsLoaded(Bitmap firstBitmap, Bitmap secondBitmap) {
                        // One image is enough; the load fails with a fixed message only when both
                        // are null.
                        if (firstBitmap == null && secondBitmap == null) {
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                        } else {
                            // The flag is set before the success callback so that any readiness
                            // check made from within that callback already returns true.
                            ready = true;
                            callbackAdLoadSuccess(null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();

        InterstitialShower shower = new InterstitialShower(getActivity(), getPlacementId(), getSlotId());

        // The URLs and bitmaps keep the same icon-then-image order used in loadBitmaps, so
        // firstBitmap is the icon and secondBitmap the large image.
        AdLayoutParams adLayoutParams = new AdLayoutParams(
            aptickNativeADHelper.getTitle(),
            aptickNativeADHelper.getDesc(),
            aptickNativeADHelper.getIconUrl(),
            aptickNativeADHelper.getImageUrl(),
            materialLoadHelper.firstBitmap,
            materialLoadHelper.secondBitmap,
            5.0F,
            0L, false,
            aptickNativeADHelper.getActionText());

        shower.show(adLayoutParams, new InterstitialListener() {
            @Override
            public void onClosed(AdViewInfo adViewInfo) {
                callbackAdClose(adViewInfo);
            }

            @Override
            public void onShown(AdViewInfo adViewInfo) {
            }

            // A display failure is reported as an exposure failure, not as a load failure.
            @Override
            public void onShowFailed(String reason) {
                callbackAdExposureFailed(reason);
            }

            @Override
            public void onBindView(ViewGroup container, List<View> clickViewList) {
                // Binding errors are only logged, so a failed click registration does not stop the
                // ad from showing.
                try {
                    aptickNativeADHelper.bindView(container, clickViewList);
                } catch (Throwable e) {
                    LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
                }
            }

            @Override
            public void onViewReady(final View decorView) {
                // Posting defers the measurement until the view has been laid out; read directly,
                // width, height and position could still be zero.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Report the size and position of the shown ad view
                        int width = decorView.getWidth();
                        int height = decorView.getHeight();
                        // The position comes from getX and getY truncated to int, so an x of 12.7
                        // is reported as 12.
                        int y = (int) decorView.getY();
                        int x = (int) decorView.getX();

                        AdViewInfo info = new AdViewInfo();
                        info.width = width;
                        info.height = height;
                        info.posY = y;
                        info.posX = x;

                        // Exposure is reported here rather than in onShown, which does nothing, so
                        // the report carries the measured size and position.
                        callbackAdExposure(info);
                    }
                });
            }
        });
    }

    @Override
    public void initSdk(String placement, String appKey, SdkInitCallback callback) {
        // Placement and appKey are ignored; init params come from the integration handler's
        // platform config.
        SDKIniter.initSdk(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // Both downloaded bitmaps are freed before the helper is destroyed; each is skipped if it
        // is null or already recycled.
        materialLoadHelper.recycleBitmaps();
        if (aptickNativeADHelper != null) {
            aptickNativeADHelper.destroy();
        }
    }
}
