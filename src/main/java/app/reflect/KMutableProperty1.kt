package app.reflect

/**
 * Combines KProperty1 and KProperty0 and declares no setter of its own.
 */
interface KMutableProperty1<T, V>: KProperty1<T, V>, KProperty0<V>
