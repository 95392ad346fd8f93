/*
 * Closed set of banner sizes: five fixed size objects and a custom size that carries its own width
 * and height, so a when over them can be exhaustive.
 */
package com.draratix.android.sdk.banner

/** The banner sizes a layout may ask for (attribute DraraTixAdSize). */
sealed class DraraTixBannerSize {
    object DraraTixAdSizeShort : DraraTixBannerSize()
    object DraraTixAdSizeBanner : DraraTixBannerSize()
    object DraraTixAdSizeMediumRectangle : DraraTixBannerSize()
    object DraraTixAdSizeLeaderboard : DraraTixBannerSize()
    object DraraTixAdSizeSkyScraper : DraraTixBannerSize()
    class DraraTixAdSizeCustom(val width: Int, val height: Int) : DraraTixBannerSize()
}
