package app.draratix.actions

import app.presentation.DefaultPresentationController
import app.presentation.EventBroadcaster
import app.ad.UiComponents
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the activity result listener, UI components and scope handed to an activity presenter.
 */
internal class ActivityPresenterHolder(
    activityResultListener: DefaultPresentationController,
    val uiComponents: UiComponents,
    val scope: CoroutineScope
) {
    /**
     * The DefaultPresentationController is exposed only as an EventBroadcaster.
     */
    val activityResultListener: EventBroadcaster = activityResultListener
}
