/*
 * Routes getName to platformName, so a provider only overrides platformName to name itself.
 */
package com.pelbeza.sdk.core.config;

import androidx.annotation.Keep;

/** A DynamicConfig whose name is platformName(). */
@Keep
public abstract class DefaultDynamicConfig extends DynamicConfig {
    @Override
    public String getName() {
        return platformName();
    }
}
