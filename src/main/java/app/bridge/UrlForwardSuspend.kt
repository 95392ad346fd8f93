package app.bridge

suspend fun UrlForwardSuspend(owner: PresenterCommandRelay, url: String) {
    // Does nothing when the presenter reference yields null, so the URL is dropped.
    owner.presenterRef.get()?.loadUrl(url)
}
