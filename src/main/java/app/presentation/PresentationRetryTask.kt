/*
 * Suspends until the controller has handled an ad dismissal called with false.
 */
package app.presentation

internal class PresentationRetryTask(private val controller: DefaultPresentationController) {

    suspend fun run() {
        controller.adDismissed(false)
    }
}
