/* Stand-in for the FoxAd (com.foxad.ads) ad SDK, which no registry serves: the rewarded video listener. */
package com.foxad.ads;

public interface RewardedVideoListener {
}
