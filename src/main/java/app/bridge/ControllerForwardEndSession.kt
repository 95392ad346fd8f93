/*
 * Calls endSession on presenterRef's controller if present, staying on the caller's dispatcher.
 */
package app.bridge

suspend fun ControllerForwardEndSession(owner: PresenterCommandRelay) {
    owner.presenterRef.get()?.endSession()
}
