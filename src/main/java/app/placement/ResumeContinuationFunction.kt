/*
 * Turns a boolean callback into resuming the wrapped continuation with that value.
 */
package app.placement

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeContinuationFunction(
	private val receiver: Continuation<Boolean>
) : (Boolean) -> Unit {

	override fun invoke(booleanValue: Boolean): Unit = receiver.resume(booleanValue)

}
