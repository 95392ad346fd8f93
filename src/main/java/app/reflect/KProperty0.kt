/*
 * A property without a receiver, read through get, invocation or its getter, and exposing its
 * delegate.
 */
package app.reflect

import kotlin.jvm.functions.Function0

interface KProperty0<V>: KProperty<V>, Function0<V> {
    fun get(): V
    val delegate: Any?
    val getter: Getter<V>

    interface Getter<V>: KProperty.Getter<V>, Function0<V>
}
