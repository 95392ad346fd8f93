/*
 * Host-facing banner callbacks, each naming the banner view: load success, load failure with an
 * APAdError, a click and a successful presentation.
 */
package com.pelbeza.sdk.ad.listener;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.banner.APAdBannerView;
import com.pelbeza.sdk.core.others.APAdError;

@Keep
public interface APAdBannerViewListener {
    void onAPAdBannerViewLoadSuccess(APAdBannerView view);

    void onAPAdBannerViewLoadFail(APAdBannerView view, APAdError error);

    void onAPAdBannerViewClick(APAdBannerView view);

    void onAPAdBannerViewPresentSuccess(APAdBannerView view);
}
