package com.draratix.android.sdk.core

import android.content.Context

/** The SDK's public face: the host app initialises it with its distributor id. */
interface DraraTixIf {
    fun initialize(context: Context, distributorId: String, listener: DraraTixInitializationListener)

    /** Hears the outcome of [initialize]. */
    interface DraraTixInitializationListener {
        fun onInitialized(result: InitResult)
    }
}

/** The SDK for the host app. */
object DraraTix : DraraTixIf by app.init.DraraTixState2.sdk
