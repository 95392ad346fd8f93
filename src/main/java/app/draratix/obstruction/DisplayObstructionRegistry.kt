/*
 * Passes null to OmSession, so adSession stays unset until start runs; start then creates the
 * session for the partner, WebView and custom data, starts it before storing it in adSession, and
 * logs the WebView's hash code.
 */
package app.draratix.obstruction

import android.webkit.WebView
import app.session.OmSession
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.Partner
import org.json.JSONObject

/**
 * The JS Open Measurement session of an ad's WebView: [start] opens the session of [partner] on the
 * WebView with the JS's [customData].
 */
internal class DisplayObstructionRegistry(val partner: Partner?, val customData: String) : OmSession(null) {

    fun start(webView: WebView) {
        JSONObject(customData)
        adSession = AdSession.createAdSession(partner, webView, customData).also { it.start() }
        DraraTixLog.d("OM session started for ${webView.hashCode()}")
    }
}
