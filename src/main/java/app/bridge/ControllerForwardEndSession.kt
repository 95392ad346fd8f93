package app.bridge

internal suspend fun ControllerForwardEndSession(owner: PresenterCommandRelay) {
    // Skipped silently when the presenter reference yields null.
    owner.presenterRef.get()?.endSession()
}
