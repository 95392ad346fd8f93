/*
 * Single abstract method; the config package's DynamicConfig implements it with a fallback.
 */
package com.pelbeza.sdk.core.dynamic;

/** The part of a network's config that the wrappers read: its SDK's class name. */
public abstract class DynamicConfig {
    public abstract String getSdkClassName();
}
