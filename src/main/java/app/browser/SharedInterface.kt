/*
 * getIdentifier defaults to getUrl's result, so implementers supply only the URL.
 */
package app.browser

/**
 * A [BrowserController] whose identifier is the view model's.
 */
interface SharedInterface : BrowserController {
    fun getUrl(): String

    override fun getIdentifier(): String = getUrl()
}
