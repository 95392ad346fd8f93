/*
 * Extending CallResult<Nothing> lets one Failure stand for any CallResult<T>, since T is
 * covariant.
 */
package app.imagecache

/** A failed result: why, with a code and the cause if there was one. */
abstract class Failure : CallResult<Nothing>() {
    abstract val message: String
    abstract val code: Int
    abstract val cause: Throwable?
}
