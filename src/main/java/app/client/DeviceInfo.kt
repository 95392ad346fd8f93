/*
 * The core JS reads these members through their Java getters, so GAID is read as getGAID and MSDKV
 * as getMSDKV; renaming a member changes the name the JS must ask for.
 */
package app.client

import com.draratix.android.sdk.annotation.RetainMethodSignature

/**
 * The device and app values the core JS reads (through "HYPRRequestParamListener").
 * ExtendedDeviceInfo is the same contract under the name the module uses.
 */
interface DeviceInfo {
    @get:RetainMethodSignature val adIdOptedOut: Boolean
    /**
     * Members typed with ? may return null to the JS; the rest must always give a value.
     */
    @get:RetainMethodSignature val persistentID: String?
    @get:RetainMethodSignature val bundleID: String
    @get:RetainMethodSignature val permissions: String?
    @get:RetainMethodSignature val androidId: String
    @get:RetainMethodSignature val deviceHeight: Int
    @get:RetainMethodSignature val deviceWidth: Int
    @get:RetainMethodSignature val carriers: String
    @get:RetainMethodSignature val SDKVersion: String
    @get:RetainMethodSignature val MSDKV: Int
    @get:RetainMethodSignature val bundleVersion: String
    @get:RetainMethodSignature val unityParams: String?
    @get:RetainMethodSignature val pxRatio: Float
    @get:RetainMethodSignature val deviceBrand: String
    @get:RetainMethodSignature val platform: String
    @get:RetainMethodSignature val distributorID: String
    /**
     * Typed Nothing?, so every implementation can only return null; the same holds for each
     * Nothing? member below.
     */
    @get:RetainMethodSignature val privacyTrackingStatus: Nothing?
    @get:RetainMethodSignature val OSVersion: String
    @get:RetainMethodSignature val GAID: String?
    @get:RetainMethodSignature val mediationParams: String?
    @get:RetainMethodSignature val deviceManufacturer: String
    @get:RetainMethodSignature val userExtras: String?
    @get:RetainMethodSignature val screenSize: String?
    @get:RetainMethodSignature val deviceFingerPrint: String
    @get:RetainMethodSignature val deviceModel: String
    @get:RetainMethodSignature val ATSSettings: Nothing?
    @get:RetainMethodSignature val device: String
    @get:RetainMethodSignature val deviceProduct: String
    @get:RetainMethodSignature val deviceType: String
    @get:RetainMethodSignature val IOSAppOnMac: Nothing?
    @get:RetainMethodSignature val identifierForVendor: Nothing?
    @get:RetainMethodSignature val macCatalyst: Nothing?
    @get:RetainMethodSignature val SKAdNetworkItems: Nothing?
    @get:RetainMethodSignature val screenTraits: Nothing?
    @get:RetainMethodSignature val supportedInterfaceSettings: Nothing?
    @get:RetainMethodSignature val supportsMultipleScenes: Nothing?
    @get:RetainMethodSignature val supportsMultipleWindow: Boolean
    @get:RetainMethodSignature val xcodeVersion: Nothing?
    @get:RetainMethodSignature val clearTextPermitted: Boolean
    /**
     * Kotlin keeps the is prefix, so the Java getter is isTestModeEnabled, not
     * getIsTestModeEnabled.
     */
    @get:RetainMethodSignature val isTestModeEnabled: Boolean
    @get:RetainMethodSignature val maxFrameSize: String
    @get:RetainMethodSignature val mraidSupportsString: String
    @get:RetainMethodSignature val userPermissions: String?
    @get:RetainMethodSignature val targetSDKVersion: Float
    @get:RetainMethodSignature val connectionType: String

    /**
     * Declared as functions named like getters, so Java sees getIsLowPowerEnabled and
     * getIsAgeRestrictedUser, the same shape as the properties above.
     */
    @RetainMethodSignature fun getIsLowPowerEnabled(): Boolean
    @RetainMethodSignature fun getIsAgeRestrictedUser(): Boolean
    /**
     * Returns String?, so callers must handle null for a key.
     */
    @RetainMethodSignature fun getUserExtra(key: String): String?
}
