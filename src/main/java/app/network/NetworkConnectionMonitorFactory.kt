/*
 * create returns a new WebTrafficModule with no members on each call.
 */
package app.network

import android.content.Context

/** The network connection monitor an ad's module holds. */
interface WebTrafficModule

object NetworkConnectionMonitorFactory {
    fun create(context: Context): WebTrafficModule = object : WebTrafficModule {}
}
