package app.bridge

suspend fun ForwardSuspendRefresh(owner: PresenterCommandRelay) {
    // Does nothing when the presenter reference yields null.
    owner.presenterRef.get()?.refresh()
}
