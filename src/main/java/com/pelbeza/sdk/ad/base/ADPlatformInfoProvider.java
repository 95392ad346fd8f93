package com.pelbeza.sdk.ad.base;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.config.DynamicConfig;

/**
 * ad platform dynamic info class
 */
@Keep
public abstract class ADPlatformInfoProvider {
    /**
     * class list
     *
     * @return class list
     */
    public abstract Class<?>[] getClasses();

    /**
     * ad platform attributes
     *
     * @return ad platform dynamic features
     */
    public abstract DynamicConfig getDynamicConfig();

    public abstract String getVersionName();

    public abstract String getPlatformName();
}
