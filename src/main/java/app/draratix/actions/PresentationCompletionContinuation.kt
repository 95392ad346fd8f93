/*
 * Ends an ad presentation: if the ad presenter reports an earned reward, it tells the JavaScript
 * engine, and then it reports dismissal along with the presenter's dismiss decision.
 */
package app.draratix.actions

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import app.js.JsEngine
import app.presentation.DefaultPresentationController

class PresentationCompletionContinuation(
    val controller: DraraTixBaseViewController
) {
    suspend fun run() {
        // The presentationFinished flag turns repeat runs into no-ops, so the reward and the
        // dismissal are each reported at most once.
        if (controller.presentationFinished) {
            return
        }
        if (controller.adPresenter.isRewardEarned()) {
            ((controller.eventBroadcaster as DefaultPresentationController)
                .jsEngine as JsEngine).evaluateJs("HYPRPresentationController.adRewarded();")
        }
        val shouldDismiss = controller.adPresenter.shouldDismiss()
        (controller.eventBroadcaster as DefaultPresentationController).adDismissed(shouldDismiss)
        controller.presentationFinished = true
    }
}
