/*
 * Forwards a refresh to whichever presenter the relay's weak reference holds now.
 */
package app.bridge

suspend fun ControllerForwardRefresh(owner: PresenterCommandRelay) {
    // Does nothing when the presenter reference yields null.
    owner.presenterRef.get()?.refresh()
}
