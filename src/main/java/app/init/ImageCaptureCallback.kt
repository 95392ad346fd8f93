/*
 * Implementations must handle a null URL as well as a content URI.
 */
package app.init

/**
 * Told the content URI of the picture that the user picked, or null.
 */
interface ImageCaptureCallback {
    fun imageCaptured(url: String?)
}
