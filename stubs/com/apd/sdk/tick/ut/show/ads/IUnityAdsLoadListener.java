/* Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves: the load listener. */
package com.apd.sdk.tick.ut.show.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, String error, String message);
}
