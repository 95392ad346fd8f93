/*
 * Adapts the Vg video ad library to the AdVideoWrapBase lifecycle: initSdk hands setup to
 * SdkIniter, loadNetworkAd asks Vg to load the placement, realIsReady asks Vg whether it can play,
 * and showNetworkAd plays it with the wrapper's mute setting. Vg reports back through callback
 * objects built from interface classes looked up at run time, whose handlers dispatch on the
 * invoked method's name and forward each event to the base class's callback methods. loadNetworkAd
 * is the step that fills the placement that realIsReady and showNetworkAd later query.
 */
package com.pelbeza.sdk.ad.platform.c2s.vg;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.apd.sdk.c2s.vg.show.AdConfig;
import com.apd.sdk.c2s.vg.show.LoadAdCallback;
import com.apd.sdk.c2s.vg.show.PlayAdCallback;
import com.apd.sdk.c2s.vg.show.Vg;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class VideoAd extends AdVideoWrapBase {
    @Override
    public void createNetworkAd(AdLoadParams adLoadParams) throws Exception {

    }

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        // Setup is delegated to SdkIniter with the platform config params from the integration
        // handler; the appKey argument is not passed on.
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.params, appId, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {

        // The load callback's interface is looked up by name at run time; if it can't be found,
        // the load is reported as failed at once and Vg is never asked to load.
        Class<?> cls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        if (cls == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
            return;
        }

        // Each call on the load callback arrives here by method name: one name counts as a
        // finished load, another as a failed load, and any other name is ignored; null is returned
        // in all cases.
        LoadAdCallback loadCallback = (LoadAdCallback) RefUtils.newInterfaceInstance(cls, new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] args) throws Throwable {

                String name = method.getName();
                if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    // A finished load is reported as a fill only if the base class's isReady()
                    // agrees; otherwise it is reported as a load failure.
                    if (isReady()) {
                        callbackThirdAdFillAndLoadSuccess(null);
                    } else {
                        callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                    }
                } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                }

                return null;
            }
        });
        Vg.loadAd(getPlacementId(), loadCallback);
    }

    @Override
    public boolean realIsReady() {
        // Readiness is whatever Vg reports for this placement, since this class keeps no state of
        // its own about the loaded ad.
        return Vg.canPlayAd(getPlacementId());
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();

        AdConfig adConfig = new AdConfig();
        // Mute follows the wrapper's isMute() value at the moment the ad is shown.
        adConfig.setMuted(isMute());

        Class<?> cls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Every play event is logged first, then each recognised method name triggers one base
        // callback (video start, complete and close, click, exposure failure or exposure);
        // unrecognised names do nothing further.
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                logI(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + args);
                String name = method.getName();
                if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdVideoStart(null);
                } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    // Only a three-argument call is handled, and args[1] is read as whether the
                    // video was watched to the end: args {a, true, b} reports completion then
                    // close, while {a, false, b} reports only close.
                    if (args.length == 3) {
                        boolean isCompleteView = (boolean) args[1];
                        if (isCompleteView) {
                            callbackAdVideoComplete(null);
                        }

                        callbackAdClose(null);

                    }
                } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    // args[1] is cast to VgException and its message is appended to a fixed prefix
                    // to form the exposure failure reason.
                    callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{})
                            + ((VgException) args[1]).getMessage());
                } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdExposure(null);
                }
                return null;
            }
        };

        // The handler-backed instance is cast to PlayAdCallback so Vg.playAd can call it.
        Object playCallback = RefUtils.newInterfaceInstance(cls, handler);

        Vg.playAd(getPlacementId(), adConfig, (PlayAdCallback) playCallback);

    }
}
