/*
 * Declares the SDK's public calls: initialize answers through the listener with an InitResult, and
 * getPlacement looks placements up by name. DraraTix forwards every call to SdkState.sdk, which
 * Kotlin delegation reads once, when DraraTix is first initialised.
 */
package com.draratix.android.sdk.core

import android.content.Context
import com.draratix.android.sdk.placement.Placement

/** The SDK's public face: the host app initialises it with its distributor id. */
interface DraraTixIf {
    fun initialize(context: Context, distributorId: String, listener: DraraTixInitializationListener)

    /** The placement of this name; before the SDK is initialised it is an INVALID one. */
    fun getPlacement(placementName: String): Placement

    /** Hears the outcome of [initialize]. */
    interface DraraTixInitializationListener {
        fun onInitialized(result: InitResult)
    }
}

/** The SDK for the host app. */
object DraraTix : DraraTixIf by app.init.SdkState.sdk
