/*
 * Ad banner view that places an APAdBanner inside its own layout and passes the banner's events to
 * an APAdBannerViewListener, with this view as the source. The constructor inflates a layout into
 * the view and uses one child as the banner container. When InitChecks.isBlocked() is true,
 * neither banner nor container is created. In that case load reports a failure, getECPM returns 0
 * and the setters do nothing. The setters write straight into fields of the banner.
 */
package com.pelbeza.sdk.ad.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.listener.APAdBannerViewListener;
import com.pelbeza.sdk.ad.utils.DensityUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.InitChecks;
import com.pelbeza.sdk.core.utils.LogUtils;

public class APAdBannerView extends RelativeLayout {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Set once the first load call on the banner returns. After that, every later load reports a
     * no-fill failure instead of loading again.
     */
    private boolean loaded = false;
    private APAdBannerViewListener listener;
    private APAdBanner banner;
    private ViewGroup container;

    public APAdBannerView(String placementId, APAdBannerSize size, final APAdBannerViewListener listener) {
        // The view is built on the context from APCore, not on a context supplied by the caller.
        super(APCore.getContext());
        this.listener = listener;
        if (!InitChecks.isBlocked()) {
            container = (ViewGroup) LayoutInflater.from(APCore.getContext()).inflate(IdentifierGetter.getLayoutIdentifier(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})), this).findViewById(IdentifierGetter.getIDIdentifier(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
            LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + size.getSize());
            // Each callback is passed to the listener's matching method. A failure's code and
            // message are wrapped in an APAdError.
            banner = new APAdBanner(placementId, size, container, new APAdBanner.BannerCallback() {
                @Override
                public final void onLoaded() {
                    listener.onAPAdBannerViewLoadSuccess(APAdBannerView.this);
                }

                @Override
                public final void onClicked() {
                    listener.onAPAdBannerViewClick(APAdBannerView.this);
                }

                @Override
                public final void onPresented() {
                    listener.onAPAdBannerViewPresentSuccess(APAdBannerView.this);
                }

                @Override
                public final void onFailed(int code, String msg) {
                    listener.onAPAdBannerViewLoadFail(APAdBannerView.this, new APAdError(code, msg));
                }
            });
        }
    }

    /**
     * Converts the dp values to pixels and caps each one at the screen size. For example, a width
     * that converts to 1200 px on a 1080 px wide screen becomes 1080.
     */
    private int[] clampSize(int w, int h) {
        int width = DensityUtils.toPx(getContext(), w);
        int height = DensityUtils.toPx(getContext(), h);
        width = width > CoreUtils.getScreenWidth(getContext()) ? CoreUtils.getScreenWidth(getContext()) : width;
        height = height > CoreUtils.getScreenHeight(getContext()) ? CoreUtils.getScreenHeight(getContext()) : height;
        return new int[]{width, height};
    }

    /**
     * Any Throwable from the banner is logged and not rethrown.
     */
    public void destroy() {
        try {
            if (banner != null) {
                banner.destroy();
            }
        } catch (Throwable throwable) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), throwable);
        }
    }

    @Keep
    public int getECPM() {
        return banner != null ? banner.getECPM() : 0;
    }

    /**
     * Both failure paths report AP_AD_STATUS_CODE_NO_FILL. One covers a missing banner or a
     * repeated call. The other covers a thrown error and adds its text to the message.
     */
    public void load() {
        try {
            if (banner != null && !loaded) {
                banner.load();
                // Set only after banner.load() returns. If that call throws, loaded stays false
                // and load can be called again.
                loaded = true;
            } else if (listener != null) {
                listener.onAPAdBannerViewLoadFail(APAdBannerView.this, new APAdError(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL, StringFog.a(new byte[]{}, new byte[]{})));
            }
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onAPAdBannerViewLoadFail(APAdBannerView.this, new APAdError(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL, StringFog.a(new byte[]{}, new byte[]{}) + throwable));
            }
        }
    }

    public void setDeeplinkTipWithTitle(String deeplinkTipWithTitle) {
        try {
            // A null or empty title is ignored, so the previous tip text stays.
            if (banner != null && !TextUtils.isEmpty(deeplinkTipWithTitle)) {
                banner.deepLinkTips = deeplinkTipWithTitle;
            }
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public void setImageAcceptedSize(int width, int height) {
        try {
            // The same clamped pixel size goes to the container's layout params and to the
            // banner's style.
            int[] size = clampSize(width, height);
            if (container != null) {
                container.setLayoutParams(new RelativeLayout.LayoutParams(size[0], size[1]));
            }
            // The style may be null, in which case only the container is resized.
            if (banner != null && banner.bannerStyle != null) {
                banner.bannerStyle.width = size[0];
                banner.bannerStyle.height = size[1];
            }
        } catch (Throwable throwable) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), throwable);
        }
    }

    public void setRefreshTimer(int seconds) {
        if (banner != null) {
            // 0 or less disables refreshing; otherwise clamped to 20..120 seconds
            int sec = 0;
            if (seconds > 0) {
                // For example, 5 becomes 20, 60 stays 60 and 300 becomes 120.
                sec = seconds >= 20 ? (seconds < 120 ? seconds : 120) : 20;
            }

            // Stored in milliseconds, so 20 seconds becomes 20000. With no banner the call does
            // nothing.
            banner.refreshIntervalMs = (sec) * 1000L;
        }
    }
}
