package app.reflect

/**
 * Combines KProperty1 and KProperty and declares no setter of its own.
 */
interface KMutableProperty1<T, V>: KProperty1<T, V>, KProperty<V>
