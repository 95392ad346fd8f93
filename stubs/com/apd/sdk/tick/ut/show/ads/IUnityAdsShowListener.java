/* Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves: the show listener. */
package com.apd.sdk.tick.ut.show.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, String error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, String state);
}
