/*
 * Bundles five dependencies into one object so they can be passed together.
 */
package app.draratix.actions

import app.imagecache.ImageCache
import app.presentation.EventBroadcaster
import app.ad.UiComponents
import kotlinx.coroutines.CoroutineScope

/**
 * The requiredInformation list has no fixed element type.
 */
class PresenterDependencies(
    val activityResultListener: EventBroadcaster,
    val imageCacheManager: ImageCache,
    val uiComponents: UiComponents,
    val requiredInformation: List<*>,
    val scope: CoroutineScope
)
