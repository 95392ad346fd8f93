/*
 * Gives every provider value a default of an empty string or zero, so a provider overrides only
 * what its network has and the defaults never return null. It fills in the one abstract method of
 * the dynamic package's DynamicConfig.
 */
package com.pelbeza.sdk.core.config;

import androidx.annotation.Keep;

/**
 * What an ad network's provider tells the core about the network's SDK. Each provider overrides the values it
 * has; the others are empty. The SDK's class name is sdkClassName(), else getInitClassName().
 */
@Keep
public abstract class DynamicConfig extends com.pelbeza.sdk.core.dynamic.DynamicConfig {

    @Override
    public String getSdkClassName() {
        // A null or empty sdkClassName falls back to getInitClassName; a provider that overrides
        // only getInitClassName still yields its class name here.
        String name = sdkClassName();
        return name != null && !name.isEmpty() ? name : getInitClassName();
    }

    /**
     * The subclasses in this package route getName to getPlatform or platformName.
     */
    public String getName() {
        return "";
    }

    public String getPlatformName() {
        return "";
    }

    public String platformName() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getPrimaryValue() {
        return "";
    }

    public String getSecondaryValue() {
        return "";
    }

    public String getTertiaryValue() {
        return "";
    }

    public String getExtraValue() {
        return "";
    }

    public String getConfigValue() {
        return "";
    }

    public String getOptionalValue() {
        return "";
    }

    public String getSdkName() {
        return "";
    }

    public String sdkName() {
        return "";
    }

    public String getSdkExtra() {
        return "";
    }

    public String getSdkDescription() {
        return "";
    }

    public String getPlatform() {
        return "";
    }

    public String getInitClassName() {
        return "";
    }

    public String getExtraInfo() {
        return "";
    }

    public String extraInfo() {
        return "";
    }

    public String getExtra() {
        return "";
    }

    public String getTag() {
        return "";
    }

    public String getConfigKey() {
        return "";
    }

    public String getConfigExtra() {
        return "";
    }

    public String sdkClassName() {
        return "";
    }

    /**
     * 0 here means the provider did not override the value or set it to 0.
     */
    public int getVersionCode() {
        return 0;
    }

    public int getVersion() {
        return 0;
    }

    public int versionCode() {
        return 0;
    }

    public int getConfigVersion() {
        return 0;
    }}

