/*
 * Looks up the advertising id off the main thread and stores the result on the given
 * DeviceInfoProvider, which then exposes it through its GAID and persistentID getters.
 */
package app.client

import android.content.Context
import app.imagecache.AdvertisingIdFetcher
import app.imagecache.GoogleAdIdResult
import app.imagecache.NoAdvertisingId
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GaidFetcher(
    private val provider: DeviceInfoProvider,
    private val context: Context
) {

    /**
     * Fetches the Google Advertising Id (GAID) asynchronously
     * by offloading work onto the I/O dispatcher
     */
    suspend fun fetch() {
        // Only the lookup runs on Dispatchers.IO; the provider fields are written afterwards in
        // the caller's context. A failed or other result leaves gaid and adIdOptedOut unchanged.
        when (val result = withContext(Dispatchers.IO) { AdvertisingIdFetcher(context).execute() }) {
            is GoogleAdIdResult -> {
                provider.gaid = result.advertisingId
                provider.adIdOptedOut = result.isLimitAdTrackingEnabled
            }
            is NoAdvertisingId -> {
                DraraTixLog.d("gaid fetched failed")
            }
            else -> {}
        }
    }
}
