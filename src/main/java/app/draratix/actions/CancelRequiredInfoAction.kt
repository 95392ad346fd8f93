/*
 * Runs one fixed script through the presenter's script engine to report that the required-info
 * presentation was cancelled.
 */
package app.draratix.actions

class CancelRequiredInfoAction(
    private val presenter: ViewDependencies
) {

    suspend fun execute() {
        presenter.activityResultListener.jsEngine.executeScript(
            "HYPRPresentationController.requiredInfoPresentationCancelled();")
    }
}
