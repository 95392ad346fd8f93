package app.imagecache

/**
 * The result of a call: a [ValueHolder] or a [Failure].
 */
abstract class CallResult<out T>
