/*
 * Declares the GAID handler type and a default instance, which is fetched from
 * DefaultHandler.INSTANCE on every read.
 */
package app.imagecache

/** The GAID handler of the device info. */
interface GaidController

val DefaultGaidHandler: GaidController get() = DefaultHandler.INSTANCE
