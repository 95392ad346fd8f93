/* Stand-in for the repackaged ad SDK com.apd.sdk.tick.ut.show, which no registry serves: the init listener. */
package com.apd.sdk.tick.ut.show.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(String error, String message);
}
