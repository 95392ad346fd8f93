/*
 * Interfaces through which the core JS reaches native preload code. The controller side registers
 * a cache listener and hears of removed preloads. The listener side is called by name from JS to
 * preload images and to store or remove view-model instances.
 */
package app.preload

/** The JS side of the preload controller. */
interface PreloadControllerSharedInterface {
    fun registerCacheListener(obj: Any)
    fun notifyPreloadRemoved(viewModelIdentifier: String)
}

/** The JS cache listener (HYPRCacheListener): JS calls these by name. */
interface SharedWebViewInterface {
    fun preloadUIImage(
        url: String,
        imageWidthDp: Int,
        imageHeightDp: Int,
        scale: Float?,
        isPreload: Boolean?,
        minWidthMultiplier: Int?,
        minHeightMultiplier: Int?
    )
    fun preloadPortraitImage(portraitUrl: String, imageWidthDp: Int, imageHeightDp: Int, isPreload: Boolean?)
    fun removeInstance(viewModelIdentifier: String)
    fun storeInstance(viewModelIdentifier: String)
}

internal typealias DefaultPreloadController = PreloadController
