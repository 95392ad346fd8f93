/*
 * Makes getName report the getPlatform value, so a subclass need only override getPlatform.
 */
package com.pelbeza.sdk.core.config;

import androidx.annotation.Keep;

/** A DynamicConfig whose name is its platform's. */
@Keep
public abstract class BaseDynamicConfig extends DynamicConfig {
    @Override
    public String getName() {
        return getPlatform();
    }
}
