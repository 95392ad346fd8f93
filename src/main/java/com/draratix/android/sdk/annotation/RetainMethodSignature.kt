package com.draratix.android.sdk.annotation

/** Marks a member that the core JS calls by name, so shrinking must keep it as it is. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY, AnnotationTarget.CLASS)
annotation class RetainMethodSignature
