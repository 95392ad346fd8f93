/*
 * Classifies the active network into a label string for ConnectionInfo. It looks up
 * ConnectivityManager capabilities, and TelephonyManager for cellular roaming. Only networks that
 * report both internet capability and validation are classified. Everything else, including a
 * missing service or no active network, resolves to "Undetermined", and the result is logged at
 * debug level.
 */
package app.imagecache

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * This class determines the current network connection type
 *
 * @param context the application context
 */
class NetworkConnectionType(private val context: Context) : ConnectionInfo {

    /**
     * Determines the type of the active network connection.
     *
     * @return the connection type string
     */
    override fun getConnectionType(): String {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // A null manager or no active network leaves activeNetwork null. The check below then
        // fails and the result becomes "Undetermined".
        val activeNetwork = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

        // Requires a validated internet network. A connected but unvalidated network, such as one
        // behind a captive portal, is reported as undetermined.
        val connectionType: String? = if (activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
            activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {

            // Transports are tested in this order, and the first match wins. A network with both
            // WIFI and VPN transports is reported as "WIFI".
            when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    val telephonyManager = context.getSystemService(TelephonyManager::class.java)
                    @Suppress("DEPRECATION")
                    if (telephonyManager?.isNetworkRoaming == true) {
                        "roaming"
                    } else {
                        // When not roaming, the label is the legacy subtype name, such as "LTE".
                        // If that is unavailable, it becomes "Undetermined".
                        connectivityManager?.activeNetworkInfo?.subtypeName
                    }
                }
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "Wifi Aware"
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "Lowpan"
                else -> null
            }
        } else {
            null
        }

        // Any null label from the branches above becomes "Undetermined", so callers always get a
        // non-null string.
        val resolvedType = connectionType ?: "Undetermined"
        DraraTixLog.d("Connection Type:$resolvedType")
        return resolvedType
    }
}
