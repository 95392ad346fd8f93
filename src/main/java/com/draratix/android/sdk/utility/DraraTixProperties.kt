/*
 * Holds the ad server base URL, which load reads from the app's string resource draratix_base_url
 * only when that resource exists.
 */
package com.draratix.android.sdk.utility

import android.content.Context

object DraraTixProperties {
    /** The ad server's address: the host app's setting "draratix_base_url". */
    var baseUrl: String = ""

    fun load(context: Context) {
        val id = context.resources.getIdentifier("draratix_base_url", "string", context.packageName)
        if (id != 0) baseUrl = context.getString(id)
    }
}
