/*
 * Represents a failed call as a message, a numeric code that defaults to 0, and an optional
 * causing Throwable. Every instance logs its code and message at debug level as soon as it is
 * constructed.
 */
package app.imagecache

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Failure result of a call.
 *
 * @property message why the target call failed
 * @property code the error code associated w/ the failure
 * @property cause the Throwable that caused the error
 */
class FailureResult(override val message: String,
                    override val code: Int = 0,
                    override val cause: Throwable? = null) : Failure() {

    /**
     * errorCode and exception are read-only aliases of code and cause.
     */
    val errorCode: Int get() = code
    val exception: Throwable? get() = cause

    init {
        DraraTixLog.d("Failure( code = $code, message = $message )")
    }
}
