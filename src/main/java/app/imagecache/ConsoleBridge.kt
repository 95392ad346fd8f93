/*
 * Gives JavaScript in the engine a console object. Its warn, debug, error and log calls go to the
 * native log under the tag DraraTixCore at warn, debug, error and info level, and messages()
 * returns what the log has collected.
 */
package app.imagecache

import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog
import app.js.JsEngine

/**
 * Exposes a `console` object to the JavaScript engine and forwards its output to [DraraTixLog].
 */
internal class ConsoleBridge(jsEngine: JsEngine) : ConsoleLog {
    /**
     * Registration happens in the constructor, so JavaScript can reach this object once it is
     * built.
     */
    init {
        jsEngine.addJavascriptInterface(
            "console",
            this
        )
    }

    @RetainMethodSignature
    override fun warn(message: String) {
        DraraTixLog.w("DraraTixCore", message)
    }

    @RetainMethodSignature
    override fun debug(message: String) {
        DraraTixLog.longDebugLog("DraraTixCore", message)
    }

    @RetainMethodSignature
    override fun error(message: String) {
        DraraTixLog.e("DraraTixCore", message)
    }

    @RetainMethodSignature
    override fun log(message: String) {
        DraraTixLog.i("DraraTixCore", message)
    }

    @RetainMethodSignature
    override fun messages(): String {
        return DraraTixLog.loggedMessages
    }
}
