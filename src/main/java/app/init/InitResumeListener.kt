/*
 * Resumes a suspended coroutine with the initialization result, turning the SDK's callback into a
 * suspend call.
 */
package app.init

import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class InitResumeListener(
    private val continuation: Continuation<InitResult>
) : DraraTixIf.DraraTixInitializationListener {
    override fun onInitialized(result: InitResult) {
        // A continuation can be resumed only once, so onInitialized must run at most once.
        continuation.resume(result)
    }
}
