/*
 * Makes one initialization attempt, turns any exception into a failed result, updates the session
 * counter and then reports the result to the listener.
 */
package app.init

import android.content.Context
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun retryInitialization(
    sdk: DraraTixSdk,
    context: Context,
    distributorId: String,
    listener: DraraTixIf.DraraTixInitializationListener
) {
    val result = try {
        sdk.startInitialization(context, distributorId)
    } catch (error: Exception) {
        DraraTixLog.i("DraraTix Initialization Failed recently, please wait before trying again.")
        InitResult(false, "DraraTix Initialization Failed recently, please wait before trying again.")
    }
    // Success resets the counter to zero, and each failure, including a caught exception, adds
    // one.
    sdk.sessionCounter = if (result.isSuccess) 0 else sdk.sessionCounter + 1
    listener.onInitialized(result)
}
