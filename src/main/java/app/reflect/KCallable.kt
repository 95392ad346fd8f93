/*
 * Describes a callable that is invoked positionally with call or by map with callBy, along with
 * its parameters, return type and modifiers.
 */
package app.reflect

interface KCallable<R>: Annotated {
    fun call(vararg args: Any?): R
    fun callBy(args: Map<Any, Any?>): R

    val parameters: List<Any>
    val returnType: KType
    val typeParameters: List<Any>
    val visibility: KVisibility?
    val isAbstract: Boolean
    val isFinal: Boolean
    val isOpen: Boolean
    val isSuspend: Boolean
}
