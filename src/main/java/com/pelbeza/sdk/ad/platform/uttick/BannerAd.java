/*
 * Wraps a banner from the bundled ads library behind AdBannerWrapBase. createNetworkAd converts
 * the requested size from dp to pixels, builds the BannerView inside a new FrameLayout, and
 * attaches a listener proxy that turns library callbacks into base-class callbacks. loadNetworkAd
 * then asks the view to load, getAdView hands out the container, and onDestroy releases the view.
 * createNetworkAd must run before loadNetworkAd, because without a view the load step reports a
 * failure instead.
 */
package com.pelbeza.sdk.ad.platform.uttick;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.core.utils.RefUtils;
import com.apd.sdk.tick.ut.show.services.banners.BannerView;
import com.apd.sdk.tick.ut.show.services.banners.UnityBannerSize;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAd extends AdBannerWrapBase {

    private BannerView bannerView;
    private ViewGroup adContainer;
    private boolean loaded;

    @Override
    public void createNetworkAd(AdLoadParams params) throws Exception {
        // The params carry dp values; DensityUtils.toPx turns them into pixels for this context
        // before UnityBannerSize gets them.
        int width = DensityUtils.toPx(getContext(), params.width);
        int height = DensityUtils.toPx(getContext(), params.height);
        // The host receives this container, not the BannerView, through getAdView.
        adContainer = new FrameLayout(getContext());
        // The view takes the current activity and the placement id that the base class supplies.
        bannerView = new BannerView(getActivity(), getPlacementId(), new UnityBannerSize(width, height));
        // The banner listener is a reflective proxy; callbacks are dispatched by method name.
        Object listener = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();
                int flag = -1;
                // Matching on hashCode and then confirming with equals ties each case to one exact
                // method name; any other method leaves flag at -1 and does nothing.
                switch (methodName.hashCode()) {
                    case -1858529840:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 0;
                        }
                        break;
                    case 1740657193:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 1;
                        }
                        break;
                    case -1453819299:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 2;
                        }
                        break;
                    case 654115166:
                        if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            flag = 3;
                        }
                        break;
                }
                // Flag 0 reports fill success, 1 reports failure, 2 a click and 3 leaving for the
                // background.
                if (flag == 0) {
                    callbackThirdAdFillAndLoadSuccess(null);
                } else if (flag == 1) {
                    // The failure text appends args[0], so this callback needs at least one
                    // argument.
                    callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + args[0], true);
                } else if (flag == 2) {
                    callbackAdClicked(null);
                } else if (flag == 3) {
                    callbackApplicationWillEnterBackground();
                }
                // Every method, whether handled or not, returns null, which fits void listener
                // methods.
                return null;
            }
        });
        // The cast works only if the interface resolved above is BannerView.IListener or extends
        // it; otherwise it throws ClassCastException.
        bannerView.setListener((BannerView.IListener) listener);

        // Adding the banner before load means it shows wherever the host places the container.
        adContainer.addView(bannerView);

    }

    @Override
    public View getAdView() throws Exception {
        return adContainer;
    }

    @Override
    public void initSdk(String sdkId, String appKey, SdkInitCallback callback) {
        // Start-up goes to SdkIniter, together with the app id from the integration handler's
        // platform info.
        SdkIniter.initUtSdk(getContext(), getIntegrationHandler().platformInfo.appId, sdkId, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // This guard covers a load that runs before createNetworkAd has built the view.
        if (bannerView == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
            return;
        }
        bannerView.load();
    }

    @Override
    public void onDestroy() throws Exception {
        // The base class cleans up first, and then the library view is destroyed if one was
        // created.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
