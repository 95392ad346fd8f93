/*
 * Builds the client and device-info objects the module holds. createClientApi only forwards to
 * ClientFactory; ParameterController builds the device info provider, then launches the GAID fetch
 * in the given scope and returns without waiting for it.
 */
package app.client

import android.content.Context
import app.imagecache.ConnectionInfo
import app.js.JsEngine
import app.network.NetworkController
import app.powersave.PowerSaveModeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The SDK's client of the ad server, as the module holds it (see SdkClientImpl). */
interface ClientApi

fun createClientApi(
    jsEngine: JsEngine,
    clientErrorController: ClientErrorController,
    networkController: NetworkController
): ClientApi = ClientFactory.create(jsEngine, clientErrorController, networkController)

/** The device info for the core JS; its GAID is fetched at once. */
fun ParameterController(
    context: Context,
    jsEngine: JsEngine,
    powerSaveModeListener: PowerSaveModeListener,
    connectionInfo: ConnectionInfo,
    scope: CoroutineScope
): DeviceInfoProvider = DeviceInfoProvider(context, jsEngine, powerSaveModeListener, connectionInfo, scope = scope).also {
    // also runs on the new provider before it is returned, but launch only schedules the fetch, so
    // the provider can be used while the GAID is still being fetched.
    scope.launch { GaidFetcher(it, context).fetch() }
}
