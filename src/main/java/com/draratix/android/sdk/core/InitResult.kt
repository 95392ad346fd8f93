package com.draratix.android.sdk.core

/** The outcome of initialising the SDK, as the host's listener hears it. */
data class InitResult(val isSuccess: Boolean, val message: String? = null)
