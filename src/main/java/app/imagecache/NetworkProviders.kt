/*
 * Factory that hands out ConnectionInfo implementations. It currently builds a
 * NetworkConnectionType around the supplied context.
 */
package app.imagecache

import android.content.Context

/**
 * Factory for creating [ConnectionInfo] obj
 */
object NetworkProviders {

    /**
     * Creates a [NetworkConnectionType] based on the supplied [Context].
     *
     * @param context the application context
     *
     * @return the connection info object
     */
    fun createConnectionProvider(context: Context): NetworkConnectionType {
        // Each call returns a new instance, and nothing is cached between calls.
        return NetworkConnectionType(context)
    }
}
