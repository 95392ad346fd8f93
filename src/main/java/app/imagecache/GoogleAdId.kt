/*
 * An advertising-id result whose advertisingId and isLimitAdTrackingEnabled properties just read
 * the abstract googleAdId and isLimited values.
 */
package app.imagecache

/** A fetched GAID and whether tracking is limited. */
abstract class GoogleAdId : AdvertisingIdResult() {
    abstract val isLimited: Boolean
    abstract val googleAdId: String
    val advertisingId: String get() = googleAdId
    val isLimitAdTrackingEnabled: Boolean get() = isLimited
}
