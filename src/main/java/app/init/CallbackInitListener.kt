/*
 * Adapts a plain Kotlin function to the SDK's initialization listener by passing each result
 * straight to it.
 */
package app.init

import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult

class CallbackInitListener(
    private val callback: (InitResult) -> Unit
) : DraraTixIf.DraraTixInitializationListener {
    override fun onInitialized(result: InitResult) {
        callback.invoke(result)
    }
}
