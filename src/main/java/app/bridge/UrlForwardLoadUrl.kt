/*
 * Forwards a URL, unchanged, to be loaded by the relay's current presenter.
 */
package app.bridge

suspend fun UrlForwardLoadUrl(owner: PresenterCommandRelay, url: String) {
    // Does nothing when the presenter reference yields null, so the URL is dropped.
    owner.presenterRef.get()?.loadUrl(url)
}
