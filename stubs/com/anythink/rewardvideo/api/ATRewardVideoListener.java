/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the rewarded video listener. */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(AdError adError);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    void onReward();
}
