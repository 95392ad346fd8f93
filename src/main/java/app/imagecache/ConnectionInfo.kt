/*
 * createConnectionInfo delegates to NetworkProviders, so the connection type comes from that
 * provider.
 */
package app.imagecache

import android.content.Context

/** The network connection type the device info reports. */
interface ConnectionInfo {
    fun getConnectionType(): String
}

fun createConnectionInfo(context: Context): ConnectionInfo = NetworkProviders.createConnectionProvider(context)
