/*
 * Base for subclasses that turn one value into a result.
 */
package app.coroutines.undelivered

internal abstract class Task {
    abstract fun handle(value: Any?): Any?

    override fun toString(): String = "${javaClass.simpleName}@${Integer.toHexString(hashCode())}"
}
