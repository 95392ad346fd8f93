package com.draratix.android.sdk.core

/** Errors the SDK reports to the host's listeners. */
enum class DraraTixErrors { DISPLAY_ERROR }
