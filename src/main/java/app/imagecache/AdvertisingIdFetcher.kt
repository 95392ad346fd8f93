/*
 * Reads the Google advertising ID and its limit-ad-tracking flag into an AdvertisingIdResult, and
 * the class only holds a Context and forwards execute() to the top-level function. Any failure,
 * from missing Play Services to any other Throwable, is logged at debug level instead of thrown.
 */
package app.imagecache

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.draratix.android.sdk.utility.DraraTixLog
import com.albera.failyrocket.R

suspend fun fetchAdvertisingId(context: Context): AdvertisingIdResult {
    // This runs on the caller's dispatcher because nothing here switches context, so a main-thread
    // call is rejected and ends in the Throwable branch.
    val adInfo: AdvertisingIdClient.Info? = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context)
    } catch (e: GooglePlayServicesNotAvailableException) {
        DraraTixLog.d("Google Play Services not available on device.")
        null
    } catch (e: NoClassDefFoundError) {
        DraraTixLog.d("Google Play Services not linked.")
        null
    } catch (throwable: Throwable) {
        DraraTixLog.d("There was a problem retrieving GAID: $throwable ")
        null
    }

    // Every failure above ends here as NoAdvertisingId rather than an exception.
    return if (adInfo != null) {
        // A null id still counts as a result and is filled from a string resource.
        val googleAdId = adInfo.id ?: context.getString(R.string.draratix_gaid_fallback)
        GoogleAdIdResult(
            adInfo.isLimitAdTrackingEnabled,
            googleAdId
        )
    } else {
        NoAdvertisingId.INSTANCE
    }
}

/** Fetches the GAID: a [GoogleAdIdResult], or [NoAdvertisingId] when there is none. */
class AdvertisingIdFetcher(private val context: Context) {
    suspend fun execute(): AdvertisingIdResult = fetchAdvertisingId(context)
}
