/*
 * A property read from one receiver through get, invocation or its getter; getDelegate returns
 * that receiver's delegate.
 */
package app.reflect

import kotlin.jvm.functions.Function1

interface KProperty1<T, V>: KProperty<V>, Function1<T, V> {
    operator fun get(receiver: T): V
    fun getDelegate(receiver: T): Any?
    val getter: Getter<T, V>

    interface Getter<T, V>: KProperty.Getter<V>, Function1<T, V>
}
