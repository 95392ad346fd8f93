/*
 * Static entry points for Java callers that wrap a Kotlin result function in CallbackInitListener
 * and pass it to the SDK's initialize.
 */
package app.init

import android.content.Context
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult

object SdkInitializer {
    @JvmStatic
    fun initialize(
        sdk: DraraTixIf,
        context: Context,
        distributorId: String,
        listener: (InitResult) -> Unit
    ) {
        sdk.initialize(context, distributorId, CallbackInitListener(listener))
    }

    @JvmStatic
    fun initializeDelegate(
        sdk: DraraTixIf,
        context: Context,
        distributorId: String,
        listener: (InitResult) -> Unit
    ) {
        // Delegates unchanged to initialize, so both entry points behave the same.
        initialize(sdk, context, distributorId, listener)
    }
}
