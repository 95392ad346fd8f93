package app.draratix.actions

/**
 * Forwards the constructor flag unchanged to the listener's adDismissed callback.
 */
internal class PersistFlagAction(
    private val presenter: ViewDependencies,
    private val enabled: Boolean
) {

    suspend fun execute() {
        presenter.activityResultListener.adDismissed(enabled)
    }
}
