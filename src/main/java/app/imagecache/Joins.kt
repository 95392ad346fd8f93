package app.imagecache

import android.content.Context

/** The network connection type the device info reports. */
interface ConnectionInfo {
    fun getConnectionType(): String
}

fun createConnectionInfo(context: Context): ConnectionInfo = NetworkProviders.createConnectionProvider(context)

/** The GAID handler of the device info. */
interface Callback

typealias GaidController = Callback

val DefaultGaidHandler: GaidController get() = DefaultHandler.INSTANCE

/** A fetched GAID and whether tracking is limited. */
abstract class GoogleAdId : BaseMarker() {
    abstract val isLimited: Boolean
    abstract val googleAdId: String
    val advertisingId: String get() = googleAdId
    val isLimitAdTrackingEnabled: Boolean get() = isLimited
}

/** Fetches the GAID: a [GoogleAdIdResult], or [NoOpAction] when there is none. */
class AdvertisingIdFetcher(private val context: Context) {
    suspend fun execute(): BaseMarker = fetchAdvertisingId(context)
}

typealias ConsoleLog = Logger2
internal typealias DefaultConsoleLog = ConsoleBridge
typealias TimerController = NativeTimerBridge
