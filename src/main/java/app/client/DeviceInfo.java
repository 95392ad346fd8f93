package app.client;

import android.content.pm.PackageManager;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * ExtendedDeviceInfo redeclares this contract line for line. Every change here must be repeated
 * there, including annotations and throws clauses.
 */
public interface DeviceInfo {
    @RetainMethodSignature boolean getAdIdOptedOut();
    @RetainMethodSignature @NotNull String getAndroidId();
    @RetainMethodSignature @NotNull String getBundleID();
    /**
     * Checked exceptions declared here are the most any implementation may throw; implementations
     * can omit them.
     */
    @RetainMethodSignature @NotNull String getBundleVersion() throws PackageManager.NameNotFoundException;
    @RetainMethodSignature @NotNull String getCarriers() throws JSONException;
    @RetainMethodSignature boolean getClearTextPermitted();
    @RetainMethodSignature @NotNull String getConnectionType();
    @RetainMethodSignature @NotNull String getDevice();
    @RetainMethodSignature @NotNull String getDeviceBrand();
    @RetainMethodSignature @NotNull String getDeviceFingerPrint();
    @RetainMethodSignature int getDeviceHeight();
    @RetainMethodSignature @NotNull String getDeviceManufacturer();
    @RetainMethodSignature @NotNull String getDeviceModel();
    @RetainMethodSignature @NotNull String getDeviceProduct();
    @RetainMethodSignature @NotNull String getDeviceType();
    @RetainMethodSignature int getDeviceWidth();
    @RetainMethodSignature @NotNull String getDistributorID();
    @RetainMethodSignature String getGAID();
    @RetainMethodSignature boolean getIsAgeRestrictedUser();
    @RetainMethodSignature boolean getIsLowPowerEnabled();
    @RetainMethodSignature int getMSDKV();
    @RetainMethodSignature @NotNull String getMaxFrameSize() throws JSONException;
    @RetainMethodSignature @NotNull String getMediationParams() throws JSONException;
    @RetainMethodSignature @NotNull String getMraidSupportsString();
    @RetainMethodSignature @NotNull String getOSVersion();
    @RetainMethodSignature @NotNull String getPermissions();
    @RetainMethodSignature String getPersistentID();
    @RetainMethodSignature @NotNull String getPlatform();
    @RetainMethodSignature float getPxRatio();
    @RetainMethodSignature @NotNull String getSDKVersion();
    @RetainMethodSignature @NotNull String getScreenSize() throws JSONException;
    @RetainMethodSignature boolean getSupportsMultipleWindow();
    @RetainMethodSignature float getTargetSDKVersion();
    @RetainMethodSignature @NotNull String getUnityParams() throws JSONException;
    @RetainMethodSignature String getUserExtra(@NotNull String key);
    @RetainMethodSignature @NotNull String getUserExtras();
    @RetainMethodSignature @NotNull String getUserPermissions() throws JSONException;
    @RetainMethodSignature boolean isTestModeEnabled();

    /**
     * Void return types allow only null or an exception from implementations.
     */
    @RetainMethodSignature Void getATSSettings();
    @RetainMethodSignature Void getIOSAppOnMac();
    @RetainMethodSignature Void getIdentifierForVendor();
    @RetainMethodSignature Void getMacCatalyst();
    @RetainMethodSignature Void getPrivacyTrackingStatus();
    @RetainMethodSignature Void getSKAdNetworkItems();
    @RetainMethodSignature Void getScreenTraits();
    @RetainMethodSignature Void getSupportedInterfaceSettings();
    @RetainMethodSignature Void getSupportsMultipleScenes();
    @RetainMethodSignature Void getXcodeVersion();
}
