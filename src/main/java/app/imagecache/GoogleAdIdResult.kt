package app.imagecache

/**
 * Result holding the Google Ad Id and its limited state.
 * @property isLimited The limited state of the Google Ad Id.
 * @property googleAdId The Google Ad Id.
 */
class GoogleAdIdResult(override val isLimited: Boolean, override val googleAdId: String) : GoogleAdId()
