package app.coroutines.undelivered

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

/**
 * Returns a cancellation handler that calls the receiver with [element]
 * and reports a thrown exception to the specified [context].
 */
public fun <E> ((E) -> Unit).createUndeliveredHandler(element: E, context: CoroutineContext): (Throwable) -> Unit =
    { _ ->
        callUndeliveredHandler(element, context)
    }

/**
 * Passes null, so any exception from the receiver is always freshly wrapped, then reported to the
 * context's exception handling instead of being thrown.
 */
@OptIn(InternalCoroutinesApi::class)
public fun <E> ((E) -> Unit).callUndeliveredHandler(element: E, context: CoroutineContext) {
    val exception = callUndeliveredElementCatching(element, null)
    if (exception != null) handleCoroutineException(context, exception)
}

/**
 * Calls the receiver with [element]. A thrown exception is wrapped into a new
 * [UndeliveredElementException], or added as suppressed to [undeliveredElementException]
 * when that one exists and does not already have it as its cause.
 */
public fun <E> ((E) -> Unit).callUndeliveredElementCatching(element: E, undeliveredElementException: UndeliveredElementException? = null): UndeliveredElementException? {
    try {
        invoke(element)
    } catch (ex: Throwable) {
        // When the given exception already has ex as its cause, it is dropped and a new wrapper is
        // returned.
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
        undeliveredElementException.addSuppressed(ex)
    }
    // Without a throw the argument comes back unchanged, so null in gives null out.
    return undeliveredElementException
}
