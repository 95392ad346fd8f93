/*
 * Native adapter that never delivers an ad: loadNetworkAd reports a request or load failure at
 * once with a null message. SDK setup still goes through SDKIniter with the integration config.
 * Every asset getter returns null or false, binding leaves the views untouched, and the video
 * controller's methods do nothing and give a null video view.
 */
package com.pelbeza.sdk.ad.platform.c2s.fb;

import android.view.View;

import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;

import java.util.List;

public class NativeAD extends AdNativeWrapBase {

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
    }

    /**
     * apiKey and appId are unused because initialization reads the integration config params.
     */
    @Override
    public void initSdk(String apiKey, String appId, SdkInitCallback callback) {
        SDKIniter.initFromConfig(getIntegrationHandler().config.params, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Fails on every load without creating any network object, so the getters below never have
        // loaded data behind them.
        callbackAdRequestOrLoadFailed(null, null, true);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        // A new controller is returned on each call; its methods ignore their input, and
        // getVideoView returns null.
        return new APNativeVideoController() {

            @Override
            public void play(boolean isFromUser) {
            }

            @Override
            public void mute() {
            }

            @Override
            public void unmute() {
            }

            @Override
            public void pause() {
            }

            @Override
            public View getVideoView() {
                return null;
            }
        };
    }

    @Override
    public String realGetTitle() throws Exception {
        return null;
    }

    @Override
    public String realGetDesc() throws Exception {
        return null;
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return null;
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return null;
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        // False, in line with the null video view from the controller above.
        return false;
    }

    @Override
    public String realGetActionText() throws Exception {
        return null;
    }

    /**
     * Leaves the container and views untouched.
     */
    @Override
    public void realBindAdToView(APAdNativeAdContainer container, List<View> views) throws Exception {

    }
}
