/*
 * A property read with two receivers through get, invocation with both receivers, or its getter.
 */
package app.reflect

import kotlin.jvm.functions.Function2

interface KProperty2<D, E, V>: KProperty<V>, Function2<D, E, V> {
    val getter: Getter<D, E, V>

    operator fun get(receiver1: D, receiver2: E): V

    interface Getter<D, E, V>: KProperty.Getter<V>, Function2<D, E, V>
}
