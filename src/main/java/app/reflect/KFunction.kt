/*
 * Adds function modifiers to a callable and makes it usable as a Function.
 */
package app.reflect

import kotlin.Function

interface KFunction<R>: KCallable<R>, Function<R> {
    val isExternal: Boolean
    val isInfix: Boolean
    val isInline: Boolean
    val isOperator: Boolean
    override val isSuspend: Boolean
}
