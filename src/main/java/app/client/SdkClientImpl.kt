/*
 * Implements ClientApi; of its three constructor arguments, only the error controller is kept as a
 * property.
 */
package app.client

import app.js.JsEngine
import app.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixProperties

class SdkClientImpl(jsEngine: JsEngine, val clientErrorController: ClientErrorController, networkController: NetworkController)
    : ClientApi {

    init {
        DraraTixProperties.baseUrl
    }


}
