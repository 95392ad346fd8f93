/*
 * Holds the measurement partner, the network controller and the coroutine context for ad
 * measurement, along with the current ad session. The two session properties mirror each other:
 * setting the registry also sets the session, and clearing the session also clears the registry.
 */
package app.session

import android.view.View
import app.draratix.obstruction.DisplayObstructionRegistry
import app.network.NetworkController
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.Partner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The Open Measurement session of the SDK: the partner the server named and the ad's session. */
class AdDisplayModel(
    val partner: Partner?,
    val networkController: NetworkController,
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * The paired setters stop after one round. Setting the registry to null sets the session to
     * null, and that setter then finds the registry already null, so the calls end there.
     */
    var omSession: OmSession? = null
        set(value) { field = value; if (value == null && registry != null) registry = null }
    /** The JS's session of the ad on show; while it runs it is the session obstructions go to. */
    internal var registry: DisplayObstructionRegistry? = null
        set(value) { field = value; omSession = value }
}

/** One ad's measurement session. */
open class OmSession(var adSession: AdSession?) {
    fun removeFriendlyObstruction(view: View) {
        adSession?.removeFriendlyObstruction(view)
    }
}
