/*
 * Keeps a registry of placements by name, passes JavaScript placement events to their listeners,
 * and forwards load requests to a JavaScript controller. Each event method launches on the main
 * scope and looks up the placement, creating it if needed. updatePlacements merges a JSON list
 * into the registry. A name seen before any update gets a placeholder with INVALID type until an
 * update fills it in.
 */
package app.placement

import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.placement.PlacementType
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.js.JsEngine
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class PlacementController internal constructor(
	internal val jsEngine: JsEngine
) : PlacementEventListener, CoroutineScope
{
	private val scope: CoroutineScope = MainScope()
	private val placements: MutableSet<PlacementImpl> = mutableSetOf()

	init
	{
		// Registers under the name the JS side calls, so events can reach this object from
		// construction on.
		jsEngine.addJavascriptInterface("HYPRPlacementListener", this)
	}

	@RetainMethodSignature // Being used by JS
	override fun adImpression(placementName: String)
	{
		launch {
			DraraTixLog.d("onAdImpression - $placementName")
			val placement = getOrCreatePlacement(placementName)
			placement.showListener?.onAdImpression(placement)
		}
	}

	@RetainMethodSignature // Being used by JS
	override fun onAdCleared(placementName: String)
	{
		launch {
			DraraTixLog.d("onAdCleared - $placementName")
			// Only makes sure the placement exists; no listener is notified.
			getOrCreatePlacement(placementName)
		}
	}

	@RetainMethodSignature // Being used by JS
	override fun onAdExpired(placementName: String)
	{
		launch {
			DraraTixLog.d("onAdExpired - $placementName")
			val placement = getOrCreatePlacement(placementName)

			placement.expiryListener?.onAdExpired(placement)
		}
	}

	suspend fun loadAd(placementName: String): Boolean
	{
		// JSONObject.quote escapes the name into a one-element JSON array, e.g. ["main"].
		val params = "[${JSONObject.quote(placementName)}]"
		val result: Any? = jsEngine.evaluateFunction("loadAd", "HYPRPlacementController", params)
		// A null or non-Boolean result counts as a failed load.
		return (result as? Boolean) == true
	}

	suspend fun loadAd(placementName: String, bidResponse: String): Boolean
	{
		val params = "[${JSONObject.quote(placementName)}, ${JSONObject.quote(bidResponse)}]"
		return (jsEngine.evaluateFunction("loadAd", "HYPRPlacementController", params) as? Boolean) == true
	}

	fun getPlacement(placementName: String): PlacementImpl = getOrCreatePlacement(placementName)

	fun getOrCreatePlacement(placementName: String): PlacementImpl
	{
		// The new placeholder is added to the set, so later lookups and updates reuse that
		// instance.
		return placements.firstOrNull {
			placementName == it.placementName
		} ?: PlacementImpl(NullPlacementDelegator(), PlacementType.INVALID, placementName, MainScope())
			.also { placement ->
				placements += placement
			}
	}

	fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementDelegator)
	{
		val placementsJsonArray = JSONArray(placementsJsonString)
		val placementList: MutableList<PlacementImpl> = mutableListOf()
		for (i in 0 until placementsJsonArray.length())
		{
			val placementObject = JSONObject(placementsJsonArray.get(i).toString())
			placementObject.optLong("id")
			val type = placementObject.optString("type")
			val name = placementObject.optString("name")

			// Matches enum names ignoring case. A missing or unknown type throws before any
			// merging, so a bad entry leaves the registry unchanged.
			val placementType = PlacementType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
				?: throw IllegalArgumentException("Invalid PlacementImpl Type.")

			placementList += PlacementImpl(placementDelegator, placementType, name, MainScope())
		}

		for (placement in placementList.toSet())
		{
			// A match is updated in place rather than replaced, so references callers already hold
			// stay current.
			placements.firstOrNull {
				it.placementName == placement.placementName
			}?.let {
				it.type = placement.type
				it.delegator = placementDelegator
			} ?: placements.add(placement)
		}
	}

	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext
}
