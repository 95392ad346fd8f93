/*
 * A property without a receiver that can also be written through set or its setter.
 */
package app.reflect

import kotlin.Unit
import kotlin.jvm.functions.Function1

interface KMutableProperty0<V>: KProperty0<V>, KProperty<V> {
    interface Setter<V>: KVoidFunction<V>, Function1<V, Unit>

    fun set(value: V)
    val setter: Setter<V>
}
