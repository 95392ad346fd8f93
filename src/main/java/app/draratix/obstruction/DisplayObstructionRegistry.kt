package app.draratix.obstruction

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

/**
 * The JS Open Measurement session of an ad's WebView. The measurement SDK itself is not in this
 * build: the session only keeps the views registered on it until it is finished.
 */
internal class DisplayObstructionRegistry(val partner: Any?, val customData: String) {
    class Session(val webView: WebView) {
        val obstructions = mutableListOf<View>()
        var finished = false

        /** Registers a friendly obstruction. */
        fun a(view: View) { obstructions += view }

        /** Finishes the session. */
        fun a() { finished = true }
    }

    var adSession: Session? = null

    fun start(webView: WebView) {
        JSONObject(customData)
        adSession = Session(webView)
        DraraTixLog.d("OM session started for ${webView.hashCode()}")
    }
}
