/*
 * Wraps one native ad placement: loading runs through the base class, and initWrapper gives the
 * loaded platform wrapper an anonymous NativeListener whose callbacks are passed on to the
 * caller's APAdNativeListener. The wrapper is not stored here but read back each time through
 * adData's handler, so the text getters, video lookup, resume and binding all need adData to be
 * set. After onConstructSuccess the wrapper loads; on onAdLoaded a video view is made for video
 * ads and kept in videoViews under the wrapper as key. Later video callbacks use that same key to
 * report states to the static video view listener.
 */
package com.pelbeza.sdk.ad.nativ;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.AdData;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APBaseAD;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.base.nativ.NativeListener;
import com.pelbeza.sdk.ad.listener.APAdNativeListener;
import com.pelbeza.sdk.ad.listener.APAdNativeVideoViewListener;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APAdNative extends APBaseAD {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    private final APAdNativeListener listener;
    /**
     * Keyed by the wrapper instance that produced each view; createVideoView fills it and
     * getAPAdVideo and dispatchVideoState read it, so a view is found only while the lookup uses
     * that same wrapper object.
     */
    private final Map<Object, APAdNativeVideoView> videoViews = new HashMap<>();
    /**
     * Works with lastBoundHash: once bound is true, a call for a container whose hashCode equals
     * lastBoundHash returns early. Because bound starts false, a container whose hashCode happens
     * to be -1 still binds the first time.
     */
    private boolean bound;
    private APAdNativeAdContainer container;
    private int lastBoundHash = -1;
    /**
     * Handed to the wrapper only inside initWrapper, so it must be set before the wrapper is built
     * to have any effect.
     */
    private String deeplinkTip;

    public APAdNative(String placementId, APAdNativeListener listener) {
        super(placementId, APAdType.NATIVE);
        this.listener = listener;
    }

    @Deprecated
    private static String placeholderString() {
        return null;
    }

    /**
     * Any failure, including the NullPointerException from a missing wrapper, counts as not a
     * video ad.
     */
    private boolean isVideoAd() {
        try {
            return getAdWrapper().isVideoAdType();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns null when there is no ad data, no handler or no wrap; a wrap of another type makes
     * the cast throw, which is caught here and also gives null.
     */
    private AdNativeWrapBase getAdWrapper() {
        try {
            AdData adData = this.adData;
            if (adData != null && adData.getHandler() != null && this.adData.getHandler().adWrap != null) {
                return (AdNativeWrapBase) this.adData.getHandler().adWrap;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Keep
    public void bindAdToView(final APAdNativeAdContainer container, final List<View> views) {
        // A null container is logged and ignored, leaving the earlier binding state as it was.
        if (container == null) {
            Log.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        int containerHash = container.hashCode();
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + containerHash
            + StringFog.a(new byte[]{}, new byte[]{}) + lastBoundHash);
        // Example: binding the same container object twice gives the same hash, so the second call
        // returns here and reattaches nothing.
        if (containerHash == lastBoundHash && bound) {
            return;
        }
        // An empty list returns before bound is set, so a later call with real views can still
        // bind.
        if (views.size() <= 0) {
            // check parameter
            Log.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        // Without a wrapper (ad not loaded yet) nothing happens and bound stays false, so the call
        // can be repeated after loading.
        if (null != getAdWrapper()) {
            // State is recorded before the posted work runs, so a repeat call with the same
            // container returns early even while that work is still queued.
            bound = true;
            lastBoundHash = containerHash;
            this.container = container;
            final List<View> adViews = new ArrayList<>();
            for (View v : views) {
                // Views outside the container get a click listener that only logs an error,
                // replacing any listener they had; only descendants of the container go to the
                // wrapper.
                if (!isDescendantOf(container, v)) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(StringFog.a(new byte[]{}, new byte[]{}),
                                StringFog.a(new byte[]{}, new byte[]{}));
                        }
                    });
                } else {
                    adViews.add(v);
                }
            }
            // The wrapper's binding runs from the container's message queue instead of inline, and
            // the wrapper is looked up again when it runs; anything it throws is logged, not
            // passed to the caller.
            container.post(new Runnable() {
                @Override
                public void run() {
                    // If every given view lay outside the container, nothing is bound here even
                    // though bound is already true.
                    if (adViews.size() > 0) {
                        try {
                            getAdWrapper().bindAdToView(container, adViews);
                        } catch (Throwable e) {
                            LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), "", e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void prepare() {

    }

    @Override
    public void destroy() {
        // Base cleanup runs first; clearing the map afterward makes getAPAdVideo return null from
        // then on.
        super.destroy();
        if (videoViews != null && videoViews.size() > 0) {
            videoViews.clear();
        }
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.NATIVE;
    }

    @Override
    public final void onLoadSuccess() {
        // Base bookkeeping completes before the listener hears of the load.
        super.onLoadSuccess();
        if (listener != null) {
            listener.onApAdNativeDidLoadSuccess(this);
        }
    }

    /**
     * On any failure, including a missing wrapper, it logs, passes the exception to CoreUtils and
     * returns a fixed fallback string; the getters below return null in the same case.
     */
    public String getAPAdActionText() {
        try {
            return getAdWrapper().getActionText();
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            return StringFog.a(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Same failure handling as the other getters: a missing wrapper surfaces as a caught
     * NullPointerException and yields null.
     */
    public String getAPAdDescription() {
        try {
            return getAdWrapper().getDesc();
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public String getAPAdIconUrl() {
        try {
            return getAdWrapper().getIconUrl();
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    public String getAPAdScreenshotUrl() {
        try {
            return getAdWrapper().getImageUrl();
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
            return null;
        }

    }

    public String getAPAdTitle() {
        try {
            return getAdWrapper().getTitle();
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    /**
     * Returns a view only for a video ad after onAdLoaded created one, looked up by the wrapper
     * that getAdWrapper returns now.
     */
    public APAdNativeVideoView getAPAdVideo() {
        if (isVideoAd()) {
            if (this.videoViews != null && this.videoViews.size() > 0) {
                APAdNativeVideoView adNativeVideo = this.videoViews.get(getAdWrapper());
                return adNativeVideo;
            }
        }
        return null;
    }

    /**
     * Exceptions thrown by loadInternal are swallowed, so this method never throws them to the
     * caller.
     */
    @Keep
    public void load() {
        try {
            loadInternal();
        } catch (Exception e) {
        }

    }

    /**
     * With no wrapper the call fails inside the try and is silently ignored.
     */
    public void onResume() {
        try {
            this.getAdWrapper().onResume();
        } catch (Throwable throwable) {

        }
    }

    public void setDeeplinkTipWithTitle(String deeplinkTip) {
        // Null or empty values are ignored, so an earlier non-empty tip stays in place.
        if (CoreUtils.isNotEmpty(deeplinkTip)) {
            this.deeplinkTip = deeplinkTip;
        }
    }

    @Override
    public final void initWrapper(APADIntegrationHandler integrationHandler, WrapADBase wrapADBase) {
        // Load parameters come from a fresh Builder with its default values.
        AdLoadParams adLoadParams = (new AdLoadParams.Builder()).params;
        final AdNativeWrapBase wrap = ((AdNativeWrapBase) wrapADBase);
        // This is the field getAdWrapper reads through adData's handler, which is how the rest of
        // the class finds this wrapper.
        integrationHandler.adWrap = wrap;
        wrap.setDeepLinkTips(deeplinkTip);
        // Expected callback order: onConstructSuccess starts loadAd, then onAdLoaded creates any
        // video view; the video callbacks use the captured wrap as their map key, matching
        // createVideoView.
        wrap.constructObject(integrationHandler, adLoadParams, new NativeListener() {
            @Override
            public final void onInit() {
            }

            @Override
            public final void onAdRequest(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
            }

            @Override
            public final void onVideoError(APADIntegrationHandler params, String error) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName(), error));
                // A video error is reported to the video view listener as the failed state.
                dispatchVideoState(wrap, APAdNativeVideoView.VideoState.FAILED);
            }

            @Override
            public final void onAdPresent(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                if (listener != null) {
                    listener.onAPAdNativePresentSuccess(APAdNative.this);
                }
                // The caller's listener is told before the base class records the presentation.
                APAdNative.this.onPresentSuccess();
            }

            @Override
            public final void onAdClick(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                if (APAdNative.this.listener != null) {
                    APAdNative.this.listener.onApAdNativeDidClick(APAdNative.this);
                }
            }

            @Override
            public final void onLandingPresent(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String.format(
                    StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                if (APAdNative.this.listener != null) {
                    APAdNative.this.listener.onApAdNativeDidPresentLanding(APAdNative.this);
                }
            }

            @Override
            public final void onLandingDismiss(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String.format(
                    StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                if (APAdNative.this.listener != null) {
                    APAdNative.this.listener.onApAdNativeDidDismissLanding(APAdNative.this);
                }
            }

            @Override
            public final void onApplicationWillEnterBackground(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String.format(
                    StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                if (listener != null) {
                    listener.onApAdNativeApplicationWillEnterBackground(APAdNative.this);
                }
            }

            @Override
            public final void onVideoStart(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                dispatchVideoState(wrap, APAdNativeVideoView.VideoState.STARTED);
            }

            @Override
            public final void onVideoComplete(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                dispatchVideoState(wrap, APAdNativeVideoView.VideoState.COMPLETED);
            }

            @Override
            public final void onVideoPause(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                dispatchVideoState(wrap, APAdNativeVideoView.VideoState.PAUSED);
            }

            @Override
            public final void onVideoResume(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String.format(
                    StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                dispatchVideoState(wrap, APAdNativeVideoView.VideoState.RESUMED);
            }

            @Override
            public final void onConstructSuccess(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                // Loading starts only once construction succeeds; a construction failure below is
                // only logged and reaches no listener here.
                wrap.loadAd();
            }

            @Override
            public final void onConstructFail(APADIntegrationHandler params, String error) {
                LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName(), error));
            }

            @Override
            public final void onAdLoaded(APADIntegrationHandler params) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName()));
                // Only the video view is made here; the caller's load-success callback comes
                // through onLoadSuccess.
                createVideoView(wrap);
            }

            @Override
            public final void onAdLoadFail(APADIntegrationHandler params, String error) {
                LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), String
                    .format(StringFog.a(new byte[]{}, new byte[]{}), params.platform.getName(), error));
            }
        });
    }

    /**
     * Walks the parent chain of subview upward and returns true only if view is a strict ancestor;
     * passing the same view for both gives false because the walk starts at the parent. Example:
     * container holding a LinearLayout holding a Button: the Button's parent is the LinearLayout,
     * whose parent is the container, so the result is true.
     */
    private static boolean isDescendantOf(View view, View subview) {
        if (subview == null || view == null) {
            return false;
        }

        //遍历所有的父视图
        ViewParent superView = subview.getParent();
        while (superView != null) {
            //如果存在父视图等于给定的参数，则返回true
            if (superView == view) {
                return true;
            }
            superView = superView.getParent();
        }
        return false;
    }

    private void createVideoView(AdNativeWrapBase wrap) {
        try {
            if (wrap != null) {
                boolean videoAd = wrap.isVideoAdType();
                // Non-video ads get no entry, so their video callbacks later find no view and do
                // nothing.
                if (videoAd && null != this.videoViews) {
                    APAdNativeVideoView adNativeVideo = new APAdNativeVideoView(APCore
                        .getContext(), wrap);
                    // Keyed by the wrap instance so dispatchVideoState and getAPAdVideo can find
                    // it with the same object.
                    this.videoViews.put(wrap, adNativeVideo);
                }
            }
        } catch (Throwable e) {

        }
    }

    // Maps the wrapper's video state to the public state and notifies the video view listener
    private void dispatchVideoState(AdNativeWrapBase wrap, APAdNativeVideoView.VideoState
        videoState) {
        if (null == wrap) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        } else if (null == this.videoViews) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            // A missing entry, as for non-video ads, means no notification is sent.
            APAdNativeVideoView adNativeVideo = this.videoViews.get(wrap);
            if (null != adNativeVideo) {
                APAdNativeVideoState nativeVideoState;
                // STARTED and RESUMED both map to playing, COMPLETED maps to stop, and any state
                // without a case falls to the default state.
                switch (videoState) {
                    case FAILED:
                        nativeVideoState = APAdNativeVideoState.APAdNativeVideoStateFailed;
                        break;
                    case BUFFERING:
                        nativeVideoState = APAdNativeVideoState.APAdNativeVideoStateBuffering;
                        break;
                    case STARTED:
                    case RESUMED:
                        nativeVideoState = APAdNativeVideoState.APAdNativeVideoStatePlaying;
                        break;
                    case COMPLETED:
                        nativeVideoState = APAdNativeVideoState.APAdNativeVideoStateStop;
                        break;
                    case PAUSED:
                        nativeVideoState = APAdNativeVideoState.APAdNativeVideoStatePause;
                        break;
                    default:
                        nativeVideoState = APAdNativeVideoState
                            .APAdNativeVideoStateDefault;

                }

                // The listener is a static field on APAdNativeVideoView, shared by every video
                // view; if it is null no state is reported.
                APAdNativeVideoViewListener adNativeVideoViewListener = APAdNativeVideoView
                    .videoViewListener;
                if (null != adNativeVideoViewListener) {
                    adNativeVideoViewListener.onAPAdNativeVideoViewDidChangeState(adNativeVideo, nativeVideoState);
                    // On completion the state change is sent first, then the separate play-finish
                    // callback.
                    if (videoState == APAdNativeVideoView.VideoState.COMPLETED) {
                        APAdNativeVideoView.videoViewListener.onAPAdNativeVideoViewDidPlayFinish(adNativeVideo);
                    }
                }
            }
        }
    }

    @Override
    public final void onLoadFailed(int errorCode) {
        // Base failure handling runs first; the listener then gets an APAdError built from the
        // code and the message ErrorCodes gives for it.
        super.onLoadFailed(errorCode);
        if (listener != null) {
            listener.onApAdNativeDidLoadFail(this, new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
    }
}
