package com.draratix.android.sdk.placement

/** Placement types as the server names them (matched without case); INVALID for unknown names. */
enum class PlacementType { INTERSTITIAL, REWARDED, BANNER, INVALID }
