package app.imagecache

/**
 * Holds one value, possibly null.
 */
class ValueHolder<out T>(val value: T) : AbstractBase<T>()
