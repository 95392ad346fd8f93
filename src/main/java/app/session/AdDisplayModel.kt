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
    var omSession: OmSession? = null
    internal var registry: DisplayObstructionRegistry? = null
}

/** One ad's measurement session. */
class OmSession(var adSession: AdSession?) {
    fun removeFriendlyObstruction(view: View) {
        adSession?.removeFriendlyObstruction(view)
    }
}
