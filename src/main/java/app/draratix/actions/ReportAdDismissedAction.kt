package app.draratix.actions

/**
 * Forwards the constructor flag unchanged to the listener's adDismissed callback.
 */
internal class ReportAdDismissedAction(
    private val presenter: ViewDependencies,
    private val campaignCompleted: Boolean
) {

    /**
     * execute is suspend but switches no context, so adDismissed runs on the caller's dispatcher.
     */
    suspend fun execute() {
        presenter.activityResultListener.adDismissed(campaignCompleted)
    }
}
