package com.draratix.android.sdk.banner

/** The banner sizes a layout may ask for (attribute DraraTixAdSize). */
sealed class DraraTixBannerSize(val width: Int, val height: Int) {
    object DraraTixAdSizeShort : DraraTixBannerSize(300, 50)
    object DraraTixAdSizeBanner : DraraTixBannerSize(320, 50)
    object DraraTixAdSizeMediumRectangle : DraraTixBannerSize(300, 250)
    object DraraTixAdSizeLeaderboard : DraraTixBannerSize(728, 90)
    object DraraTixAdSizeSkyScraper : DraraTixBannerSize(160, 600)
    class DraraTixAdSizeCustom(width: Int, height: Int) : DraraTixBannerSize(width, height)
}
