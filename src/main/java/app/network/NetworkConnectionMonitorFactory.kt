package app.network

import android.content.Context
import android.net.ConnectivityManager

/** Tells an ad's screens whether the device is online. */
interface WebTrafficModule {
    fun isConnected(): Boolean
}

object NetworkConnectionMonitorFactory {
    fun create(context: Context): WebTrafficModule = object : WebTrafficModule {
        override fun isConnected(): Boolean =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetwork != null
    }
}
