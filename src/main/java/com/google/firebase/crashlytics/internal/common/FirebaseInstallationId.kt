/*
 * Holds a Firebase installation ID together with its auth token, and either value may be null.
 */
package com.google.firebase.crashlytics.internal.common

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
