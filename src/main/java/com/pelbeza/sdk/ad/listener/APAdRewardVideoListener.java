/*
 * Host-facing rewarded-video callbacks, each naming the ad: load and presentation success or
 * failure, click, playback complete and dismissal. Only the failures carry an APAdError.
 */
package com.pelbeza.sdk.ad.listener;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.video.APAdRewardVideo;
import com.pelbeza.sdk.core.others.APAdError;

@Keep
public interface APAdRewardVideoListener {
    void onAPAdRewardVideoLoadSuccess(APAdRewardVideo ad);

    void onAPAdRewardVideoLoadFail(APAdRewardVideo ad, APAdError error);

    void onAPAdRewardVideoPresentSuccess(APAdRewardVideo ad);

    void onAPAdRewardVideoPresentFail(APAdRewardVideo ad, APAdError error);

    void onAPAdRewardVideoClick(APAdRewardVideo ad);

    void onAPAdRewardVideoDidPlayComplete(APAdRewardVideo ad);

    void onAPAdRewardVideoDismiss(APAdRewardVideo ad);
}
