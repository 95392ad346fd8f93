/*
 * Stores gate keepers per app id and replaces an app's whole set on each write. Reads return null
 * for an app that has never been set.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperRepository
{
	private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()


	fun getGateKeepers(appId: String): List<GateKeeper>?
	{
		return gateKeepersByApp[appId]?.entries?.map { it.value }
	}

	fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>)
	{
		// If two entries share a name, the last one is kept.
		gateKeepersByApp[appId] = gateKeeperList.associateByTo(ConcurrentHashMap()) { it.name }
	}
}
