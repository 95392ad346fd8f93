package app.imagecache

/** The GAID handler of the device info. */
interface Callback

typealias GaidController = Callback

val DefaultGaidHandler: GaidController get() = DefaultHandler.INSTANCE
