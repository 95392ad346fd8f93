/*
 * Builds an SdkClientImpl from a JS engine, error controller and network controller through one
 * static entry point that Java can call.
 */
package app.client

import app.js.JsEngine
import app.network.NetworkController

object ClientFactory {

    @JvmStatic
    fun create(
        jsEngine: JsEngine,
        clientErrorController: ClientErrorController,
        networkController: NetworkController
    ) = SdkClientImpl(
        jsEngine, clientErrorController, networkController
    )
}
