/*
 * Reads a raw resource fully into a string and closes both streams. If opening or reading throws,
 * it logs the exception and returns null.
 */
package com.chartboost.sdk.impl

import android.content.res.Resources

class RawResourceReader(private val resources: Resources) {

    fun readRawResource(resourceId: Int): String? {
        return try {
            resources.openRawResource(resourceId).use { inputStream ->
                inputStream.bufferedReader().use { it.readText() }
            }
        } catch (exception: Exception) {
            ErrorLogger.log("Raw resource file exception", exception)
            null
        }
    }
}
