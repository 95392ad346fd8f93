/*
 * Holds static getters that each take a DeviceInfo but never read it, returning a fixed literal, a
 * Build field, null, or the distributor id from SdkState. DeviceInfoProvider routes its device,
 * product, device-type, multiple-window and null-typed getters here. The remaining methods repeat
 * values that the provider also computes itself. Literals such as the SDK version string and the
 * MSDKV number therefore have to change in both places together.
 */
package app.client

import android.os.Build
import com.draratix.android.sdk.annotation.RetainMethodSignature
import app.init.SdkState

object RetainedGetterStubs {

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getOSVersion(deviceInfo: DeviceInfo): String = Build.VERSION.RELEASE

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDistributorID(deviceInfo: DeviceInfo): String {
    // Same logic as DeviceInfoProvider.distributorID: an empty string when core is null or reports
    // no id.
    val core = SdkState.sdk.core
    var distributorID = ""
    if (core != null) {
      distributorID = core.applicationModule.distributorID() ?: ""
    }
    return distributorID
  }

  /**
   * The Nothing? return type means this and the other null stubs can only ever return null.
   */
  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getXcodeVersion(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getSKAdNetworkItems(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getPlatform(deviceInfo: DeviceInfo): String = "android"

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getScreenTraits(deviceInfo: DeviceInfo): Nothing? = null

  /**
   * Must stay equal to DeviceInfoProvider.MSDKV, which repeats this literal.
   */
  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getMSDKV(deviceInfo: DeviceInfo): Int = 451

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getMacCatalyst(deviceInfo: DeviceInfo): Nothing? = null

  /**
   * Always false; DeviceInfoProvider.supportsMultipleWindow returns this value.
   */
  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getSupportsMultipleWindow(deviceInfo: DeviceInfo): Boolean = false

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getATSSettings(deviceInfo: DeviceInfo): Nothing? = null

  /**
   * Must stay equal to DeviceInfoProvider.SDKVersion, which repeats this literal.
   */
  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getSDKVersion(deviceInfo: DeviceInfo): String = "6.4.3"

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getSupportsMultipleScenes(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getIdentifierForVendor(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDeviceBrand(deviceInfo: DeviceInfo): String = Build.BRAND

  /**
   * Returns the same "android" literal as getPlatform, not a Build value.
   */
  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDeviceType(deviceInfo: DeviceInfo): String = "android"

  /**
   * Build.DEVICE is the device's industrial design name, a different field from the Build.MODEL
   * that getDeviceModel returns.
   */
  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDevice(deviceInfo: DeviceInfo): String = Build.DEVICE

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDeviceProduct(deviceInfo: DeviceInfo): String = Build.PRODUCT

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getIOSAppOnMac(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDeviceManufacturer(deviceInfo: DeviceInfo): String = Build.MANUFACTURER

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getPrivacyTrackingStatus(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getSupportedInterfaceSettings(deviceInfo: DeviceInfo): Nothing? = null

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDeviceFingerPrint(deviceInfo: DeviceInfo): String = Build.FINGERPRINT

  @JvmStatic
  @RetainMethodSignature
  @Suppress("UNUSED_PARAMETER")
  fun getDeviceModel(deviceInfo: DeviceInfo): String = Build.MODEL
}
