package app.placement

import com.draratix.android.sdk.placement.Placement

/**
 * Loads ads for a placement, passing the result to a callback.
 */
object PlacementLoader
{
	/**
	 * Loads an ad for the placement with the provided bid response.
	 *
	 * @param bidResponse The bid response contents.
	 */
	fun loadAdWithBidResponse(placement: Placement, bidResponse: String, onResult: (Boolean) -> Unit)
	{
		// The bid-response path wraps onResult in LoadAdResultListener.
		placement.loadAd(bidResponse, LoadAdResultListener(onResult))
	}

	fun loadAd(placement: Placement, onResult: (Boolean) -> Unit)
	{
		// The plain load path wraps onResult in LoadAdListener instead.
		placement.loadAd(LoadAdListener(onResult))
	}
}
