/*
 * Passes whether the ad's campaign completed on to the scope's listener, which must be a
 * DefaultPresentationController, or the cast throws.
 */
package app.draratix.actions

import app.presentation.DefaultPresentationController

suspend fun reportAdDismissed(scope: ViewScope, campaignCompleted: Boolean) =
        (scope.activityResultListener as DefaultPresentationController)
                .adDismissed(campaignCompleted)
