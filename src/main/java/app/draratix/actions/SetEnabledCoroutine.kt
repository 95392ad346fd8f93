package app.draratix.actions

import app.presentation.DefaultPresentationController

/**
 * Throws ClassCastException unless the listener is a DefaultPresentationController.
 */
suspend fun setEnabled(controller: ViewScope, isEnabled: Boolean) =
        (controller.activityResultListener as DefaultPresentationController)
                .adDismissed(isEnabled)
