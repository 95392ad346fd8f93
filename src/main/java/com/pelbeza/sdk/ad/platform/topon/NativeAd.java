/*
 * Adapts an AnyThink native ad to the base native wrapper. createNetworkAd builds an ATNative
 * whose proxy listener checks the result on success and stores the loaded NativeAd in
 * nativeAdData, and loadNetworkAd sends the request. realBindAdToView then places the caller's
 * container content inside an ATNativeAdView and renders and prepares the ad there with the given
 * click views. It also attaches a second proxy listener for exposure, click and video events. The
 * realGet methods read text and image URLs from the loaded material, so they, like binding, need a
 * successful load first.
 */
package com.pelbeza.sdk.ad.platform.topon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.core.utils.ReflectUtils;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NativeAd extends AdNativeWrapBase {
    private ATNative atNative;
    private com.anythink.nativead.api.NativeAd nativeAdData;
    /**
     * Cleared at each bind and then filled with the hash codes of the children of a reused render
     * view.
     */
    private final List<Integer> childHashCodes = new ArrayList<>();

    @Override
    public void initSdk(String appId, String appKey, SdkInitCallback callback) {
        SdkUtils.init(getContext(), appId, appKey, callback);
    }

    @Override
    public void createNetworkAd(AdLoadParams loadParams) throws Exception {
        // The handler reads atNative when a callback fires, not when the lambda is built.
        // Assigning the field after the listener is created therefore works, provided no callback
        // arrives during the ATNative constructor.
        ATNativeNetworkListener listener = (ATNativeNetworkListener) ReflectUtils.proxy(ATNativeNetworkListener.class).create((InvocationHandler) (o, method, objects) -> {
            logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + objects);
            String name = method.getName();
            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                AdError adError = (AdError) objects[0];
                callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode()
                        + StringFog.a(new byte[]{}, new byte[]{}) + adError.getDesc(), false);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                // A success callback alone is not enough: the ad must also report ready and return
                // a NativeAd, or the load is reported as a failure with a fixed message.
                boolean isReady = atNative.checkAdStatus().isReady();
                nativeAdData = atNative.getNativeAd();
                if (!isReady || nativeAdData == null) {
                    callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), false);
                } else {
                    // As in the other formats, fill is reported before load success.
                    callbackThirdAdFillAndStartLoad(null);
                    callbackAdLoadSuccess(null);
                }
            }
            return null;
        });
        atNative = new ATNative(getContext(), getPlacementId(), listener);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (atNative != null) {
            atNative.makeAdRequest();
        }
    }

    @Override
    public void realBindAdToView(APAdNativeAdContainer adContainer, List<View> clickViews) throws Exception {
        // The same container can be bound again, in which case its render view is reused, so the
        // list is reset first.
        childHashCodes.clear();
        ViewGroup renderAdContainer = adContainer;
        ATNativeAdView myRenderView = null;
        FrameLayout decorLayout = null;
        final int childCount = renderAdContainer.getChildCount();
        List<View> needRemoveViews = new ArrayList<>(childCount);
        // Reuse an already attached render view, otherwise collect the children to move into a new one
        for (int index = 0; index < childCount; index++) {
            // A ViewGroup carrying the same tag given to new decor layouts is taken as the decor
            // layout and left in place. Other ViewGroups that are not render views, and plain
            // Views, are queued to be moved. An ATNativeAdView is reused together with the tagged
            // layout found inside it.
            if (renderAdContainer.getChildAt(index) instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) renderAdContainer.getChildAt(index);
                if (StringFog.a(new byte[]{}, new byte[]{}).equals(container.getTag())) {
                    decorLayout = (FrameLayout) container;
                    continue;
                }
                if (!(container instanceof ATNativeAdView)) {
                    needRemoveViews.add(container);
                } else {
                    myRenderView = (ATNativeAdView) container;
                    decorLayout = container.findViewWithTag(StringFog.a(new byte[]{}, new byte[]{}));
                    int myViews = container.getChildCount();
                    for (int i = 0; i < myViews; i++) {
                        childHashCodes.add(container.getChildAt(i).hashCode());
                    }
                }
            } else if (renderAdContainer.getChildAt(index) instanceof View) {
                needRemoveViews.add(renderAdContainer.getChildAt(index));
            }
        }
        if (myRenderView == null) {
            // The children must be detached here before they go into decorLayout, because Android
            // refuses to add a view that still has a parent.
            renderAdContainer.removeAllViews();
            myRenderView = new ATNativeAdView(getContext());
            decorLayout = new FrameLayout(getContext());
            decorLayout.setTag(StringFog.a(new byte[]{}, new byte[]{}));
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the render
            // view fills the container.
            renderAdContainer.addView(myRenderView, -1, -1);
            // Queued children keep their original order inside the decor layout.
            for (View childView : needRemoveViews) {
                decorLayout.addView(childView);
            }
            myRenderView.addView(decorLayout);
        }
        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        // nativeAdData is only set by a successful load, so binding before one throws a
        // NullPointerException.
        nativeAdData.renderAdContainer(myRenderView, decorLayout);
        prepareInfo.setClickViewList(clickViews);
        nativeAdData.prepare(myRenderView, prepareInfo);

        // A new event listener is built and set on the ad data at each bind.
        Object atNativeEventExListener = ReflectUtils.proxy(ATNativeEventExListener.class).create((InvocationHandler) (o, method, objects) -> {
            logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + objects);
            String name = method.getName();
            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdExposure(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdClicked(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdVideoStart(null);
            } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                callbackAdVideoComplete(null);
            }
            return null;
        });
        nativeAdData.setNativeEventListener((ATNativeEventExListener) atNativeEventExListener);
    }

    @Override
    public String realGetActionText() throws Exception {
        // If no ad has loaded, getMaterial returns null and this call throws; the throws clause
        // passes that to the base class. The same holds for the other text and URL getters.
        return getMaterial().getCallToActionText();
    }

    @Override
    public String realGetDesc() throws Exception {
        return getMaterial().getDescriptionText();
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return getMaterial().getIconImageUrl();
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return getMaterial().getMainImageUrl();
    }

    @Override
    public String realGetTitle() throws Exception {
        return getMaterial().getTitle();
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        // Objects.equals keeps a null ad type from throwing and counts it as not video.
        return Objects.equals(getMaterial().getAdType(), StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        // No video controller is offered for this format.
        return null;
    }

    /**
     * Returns null until a successful load has set nativeAdData.
     */
    private ATNativeMaterial getMaterial() {
        if (nativeAdData != null) {
            return nativeAdData.getAdMaterial();
        }
        return null;
    }
}
