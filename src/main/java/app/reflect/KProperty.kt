/*
 * A property's reflection view: its const and lateinit flags, and its getter type.
 */
package app.reflect

interface KProperty<V>: KCallable<V> {
    val isConst: Boolean
    val isLateinit: Boolean
    /**
     * Getter base type; the property subtypes refine it per receiver count.
     */
    interface Getter<V>: KFunction<V>
}
