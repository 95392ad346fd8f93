/*
 * Reports the device's power save mode from PowerManager, and sendPowerState passes it to an ad's
 * WebView as a JS message. Coroutines run in the scope given to the constructor.
 */
package com.draratix.android.sdk.powersavemode

import android.content.Context
import android.os.PowerManager
import app.powersave.PowerSaveModeListener
import kotlinx.coroutines.CoroutineScope
import webview.WebViewContainer

/** Whether the device saves power; an ad's WebView is told on request. */
internal class DefaultPowerSaveModeListener(
    private val context: Context,
    private val powerManager: PowerManager,
    scope: CoroutineScope
) : PowerSaveModeListener, CoroutineScope by scope {
    override fun isPowerSaveModeEnabled(): Boolean = powerManager.isPowerSaveMode

    fun sendPowerState(webViewContainer: WebViewContainer) {
        // Sends nothing when the bridge or its shared interface is null; the value travels as the
        // text true or false.
        webViewContainer.bridge?.sharedInterface?.onJsMessage("powerSaveMode", isPowerSaveModeEnabled().toString())
    }
}
