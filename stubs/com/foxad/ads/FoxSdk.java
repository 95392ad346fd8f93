/*
 * Stand-in for the FoxAd (com.foxad.ads) ad SDK, which no registry serves (an ad service: not rebuilt).
 * A static API. The adapter initialises it and hands its listener on by hidden names, so it is never initialised
 * and has no listener: a load never fills and a show tells nobody.
 */
package com.foxad.ads;

public class FoxSdk {
    public static void loadInterstitial() {
    }

    public static void showInterstitial() {
    }
}
