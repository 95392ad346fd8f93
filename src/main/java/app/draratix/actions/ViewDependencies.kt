/*
 * Bundles the objects a view needs and acts as a CoroutineScope itself by delegating every scope
 * member to the given scope.
 */
package app.draratix.actions

import app.imagecache.ImageCache
import kotlinx.coroutines.CoroutineScope
import app.presentation.EventBroadcaster
import app.ad.UiComponents

class ViewDependencies(
    val activityResultListener: EventBroadcaster,
    val imageCacheManager: ImageCache,
    val uiComponents: UiComponents,
    val requiredInformation: List<*>,
    val scope: CoroutineScope
) : CoroutineScope by scope
