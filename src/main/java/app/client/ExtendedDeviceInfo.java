package app.client;

import android.content.pm.PackageManager;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface ExtendedDeviceInfo extends DeviceInfo {
    @Override @RetainMethodSignature boolean getAdIdOptedOut();
    @Override @RetainMethodSignature @NotNull String getAndroidId();
    @Override @RetainMethodSignature @NotNull String getBundleID();
    /**
     * An override may drop a throws clause but never widen it. Deleting one here changes what
     * callers holding this type must catch.
     */
    @Override @RetainMethodSignature @NotNull String getBundleVersion() throws PackageManager.NameNotFoundException;
    @Override @RetainMethodSignature @NotNull String getCarriers() throws JSONException;
    @Override @RetainMethodSignature boolean getClearTextPermitted();
    @Override @RetainMethodSignature @NotNull String getConnectionType();
    @Override @RetainMethodSignature @NotNull String getDevice();
    @Override @RetainMethodSignature @NotNull String getDeviceBrand();
    @Override @RetainMethodSignature @NotNull String getDeviceFingerPrint();
    @Override @RetainMethodSignature int getDeviceHeight();
    @Override @RetainMethodSignature @NotNull String getDeviceManufacturer();
    @Override @RetainMethodSignature @NotNull String getDeviceModel();
    @Override @RetainMethodSignature @NotNull String getDeviceProduct();
    @Override @RetainMethodSignature @NotNull String getDeviceType();
    @Override @RetainMethodSignature int getDeviceWidth();
    @Override @RetainMethodSignature @NotNull String getDistributorID();
    @Override @RetainMethodSignature String getGAID();
    @Override @RetainMethodSignature boolean getIsAgeRestrictedUser();
    @Override @RetainMethodSignature boolean getIsLowPowerEnabled();
    @Override @RetainMethodSignature int getMSDKV();
    @Override @RetainMethodSignature @NotNull String getMaxFrameSize() throws JSONException;
    @Override @RetainMethodSignature @NotNull String getMediationParams() throws JSONException;
    @Override @RetainMethodSignature @NotNull String getMraidSupportsString();
    @Override @RetainMethodSignature @NotNull String getOSVersion();
    @Override @RetainMethodSignature @NotNull String getPermissions();
    @Override @RetainMethodSignature String getPersistentID();
    @Override @RetainMethodSignature @NotNull String getPlatform();
    @Override @RetainMethodSignature float getPxRatio();
    @Override @RetainMethodSignature @NotNull String getSDKVersion();
    @Override @RetainMethodSignature @NotNull String getScreenSize() throws JSONException;
    @Override @RetainMethodSignature boolean getSupportsMultipleWindow();
    @Override @RetainMethodSignature float getTargetSDKVersion();
    @Override @RetainMethodSignature @NotNull String getUnityParams() throws JSONException;
    @Override @RetainMethodSignature String getUserExtra(@NotNull String key);
    @Override @RetainMethodSignature @NotNull String getUserExtras();
    @Override @RetainMethodSignature @NotNull String getUserPermissions() throws JSONException;
    @Override @RetainMethodSignature boolean isTestModeEnabled();

    /**
     * These return Void, so an implementation can only return null or throw.
     */
    @Override @RetainMethodSignature Void getATSSettings();
    @Override @RetainMethodSignature Void getIOSAppOnMac();
    @Override @RetainMethodSignature Void getIdentifierForVendor();
    @Override @RetainMethodSignature Void getMacCatalyst();
    @Override @RetainMethodSignature Void getPrivacyTrackingStatus();
    @Override @RetainMethodSignature Void getSKAdNetworkItems();
    @Override @RetainMethodSignature Void getScreenTraits();
    @Override @RetainMethodSignature Void getSupportedInterfaceSettings();
    @Override @RetainMethodSignature Void getSupportsMultipleScenes();
    @Override @RetainMethodSignature Void getXcodeVersion();
}
