/*
 * Collects device, app, screen, network and SDK-session facts and exposes them through
 * ExtendedDeviceInfo getters, most of which return plain values or JSON strings. As soon as it is
 * constructed, the provider registers itself as a listener with the JS engine. Most getters are
 * recomputed on each read from the Context, Build, the window and telephony services or the shared
 * SdkState. Only gaid and adIdOptedOut are stored, and GaidFetcher fills them in. Several getters,
 * including those typed Nothing?, delegate to RetainedGetterStubs.
 */
package app.client

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.security.NetworkSecurityPolicy
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.imagecache.ConnectionInfo
import app.imagecache.DefaultGaidHandler
import app.imagecache.GaidController
import app.imagecache.pxToDp
import app.init.SdkState
import app.js.JsEngine
import app.powersave.PowerSaveModeListener
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.floor

class DeviceInfoProvider @JvmOverloads constructor(
        private val context: Context,
        private val jsEngine: JsEngine,
        private val powerSaveModeListener: PowerSaveModeListener,
        private val connectionInfo: ConnectionInfo,
        val gaidController: GaidController = DefaultGaidHandler,
        scope: CoroutineScope
) : ExtendedDeviceInfo {
  /**
   * Registration runs during construction, so the engine holds a reference to this provider before
   * any getter is read.
   */
  init {
    jsEngine.addListener("HYPRRequestParamListener", this)
  }

  @Volatile
  override var adIdOptedOut: Boolean = false

  /**
   * Null until GaidFetcher receives a GoogleAdIdResult; persistentID and GAID both return this
   * same value, so both stay null until then.
   */
  @Volatile
  var gaid: String? = null

  override val persistentID: String?
    get() = gaid

  override val bundleID: String
    get() = context.packageName

  override val permissions: String?
    get() {
      // Returns the manifest's requested permissions as a JSON array string, e.g.
      // ["android.permission.INTERNET"]; an app that requests none, or a failed package lookup,
      // yields [].
      return try {
        val permissionSets = arrayListOf<String>()
        val permissions = context.packageManager.getPackageInfo(
          context.packageName, PackageManager.GET_PERMISSIONS
        ).requestedPermissions
        if (permissions != null) {
          permissionSets.addAll(permissions)
        }
        JSONArray(permissionSets).toString()
      } catch (e: PackageManager.NameNotFoundException) {
        DraraTixLog.d("Unable to get list of permissions from Android Manifest")
        JSONArray().toString()
      }
    }

  /**
   * Falls back to an empty string when the secure setting is null.
   */
  override val androidId: String
    get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

  override val deviceHeight: Int
    get() {
      val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      // getInsetsIgnoringVisibility counts the system bars even while they are hidden. Before API
      // 30, the full display height in pixels is reported with no insets removed.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        manager.currentWindowMetrics.let {
          it.windowInsets
                  .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                  .run {
                    it.bounds.width() - left
                    // Only this last expression is the block's result: bounds height minus the top
                    // and bottom bar insets, e.g. 2400 - 80 - 48 = 2272.
                    it.bounds.height() - top - bottom
                  }
        }
      } else {
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        metrics.heightPixels
      }
    }

  override val deviceWidth: Int
    get() {
      val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        manager.currentWindowMetrics.let {
          it.windowInsets
                  .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).run {
                    // Bounds width minus the left and right system-bar insets, e.g. 1080 - 0 - 0 =
                    // 1080 in portrait.
                    it.bounds.width() - left - right
                  }
        }
      } else {
        // Older versions fall back to the deprecated default-display metrics, with no inset
        // adjustment.
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        metrics.widthPixels
      }
    }

  override val carriers: String
    get() {
      val telephonyManager =
              context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      val carriersJson = JSONObject()

      // The result is {} unless the SIM is ready; with a ready SIM it holds one entry under key
      // "0".
      if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
        var mobileCountryCode: String? = null
        var mobileNetworkCode: String? = null
        val networkOperatorName = telephonyManager.networkOperatorName
        val simOperator = telephonyManager.networkOperator

        // The operator string is split after its first three characters, e.g. "310260" gives
        // country code 310 and network code 260. When the string is empty, both codes stay null,
        // and JSONObject.put drops null values, so only carrier_name is written.
        if (!TextUtils.isEmpty(simOperator)) {
          mobileCountryCode = simOperator.substring(0, 3)
          mobileNetworkCode = simOperator.substring(3)
        }

        val carrierInfo = JSONObject()
        carrierInfo.put("carrier_name", networkOperatorName)
        carrierInfo.put("mobile_country_code", mobileCountryCode)
        carrierInfo.put("mobile_network_code", mobileNetworkCode)
        carriersJson.put("0", carrierInfo)
      }

      return carriersJson.toString()
    }

  override val SDKVersion: String
    get() = "6.4.3"

  override val MSDKV: Int
    get() = 451

  override val bundleVersion: String
    get() {
      // Stays "Unknown" when the package info has no versionName or the lookup throws a
      // RuntimeException.
      var versionName = "Unknown"
      try {
        val packageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0L)
              )
            } else {
              @Suppress("DEPRECATION")
              context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            }
        val name: String? = packageInfo.versionName
        if (name != null) {
          versionName = name
        }
      } catch (e: RuntimeException) {
      }

      return versionName
    }

  override val unityParams: String?
    get() {
      // Returns {} when SdkState holds no Unity version, otherwise {"unity_version": ...}.
      val jsonObject = JSONObject()
      val unityVersion = SdkState.sdk.mediation.unityVersion
      if (unityVersion != null) {
        jsonObject.put("unity_version", unityVersion)
      }
      return jsonObject.toString()
    }

  override val pxRatio: Float
    get() = context.resources.displayMetrics.density

  override val deviceBrand: String
    get() = Build.BRAND

  override val platform: String
    get() = "android"

  override val distributorID: String
    get() {
      val core = SdkState.sdk.core
      var distributorID = ""
      // Empty string when the SDK core is not yet set or its application module reports no
      // distributor id.
      if (core != null) {
        distributorID = core.applicationModule.distributorID() ?: ""
      }
      return distributorID
    }

  override val privacyTrackingStatus: Nothing?
    get() = null

  override val OSVersion: String
    get() = Build.VERSION.RELEASE

  override val GAID: String?
    get() = gaid

  override val mediationParams: String?
    get() {
      val mediationInfo = JSONObject()

      val sessionData = SdkState.sdk
      val mediation = sessionData.mediation
      // The mediator object is added only when at least one of its three fields is set, and inside
      // it each field appears only if non-null. For example, only a name gives
      // {"mediator":{"name":...}}, and no fields give {}.
      if (mediation.mediatorName != null || mediation.mediatorSdkVersion != null || mediation.adapterVersion != null) {
        val mediator = JSONObject()

        val mediationName = sessionData.mediation.mediatorName
        if (mediationName != null) {
          mediator.put("name", mediationName)
        }

        val sdkVersion = sessionData.mediation.mediatorSdkVersion
        if (sdkVersion != null) {
          mediator.put("sdk_version", sdkVersion)
        }

        val adapterVersion = sessionData.mediation.adapterVersion
        if (adapterVersion != null) {
          mediator.put("adapter_version", adapterVersion)
        }

        mediationInfo.put("mediator", mediator)
      }

      return mediationInfo.toString()
    }

  override val deviceManufacturer: String
    get() = Build.MANUFACTURER

  override val userExtras: String?
    get() {
      val userExtras = SdkState.sdk.userExtras
      // Each read serialises a copy of the current userExtras map into a JSON object string.
      return JSONObject(userExtras.toMap()).toString()
    }

  /**
   * Same JSON string as maxFrameSize.
   */
  override val screenSize: String?
    get() = maxFrameSize

  override val deviceFingerPrint: String
    get() = Build.FINGERPRINT

  override val deviceModel: String
    get() = Build.MODEL

  /**
   * From here down, getters pass this provider to RetainedGetterStubs, which ignore it and return
   * a literal, a Build field or null.
   */
  override val ATSSettings: Nothing?
    get() = RetainedGetterStubs.getATSSettings(this)

  override val device: String
    get() = RetainedGetterStubs.getDevice(this)

  override val deviceProduct: String
    get() = RetainedGetterStubs.getDeviceProduct(this)

  override val deviceType: String
    get() = RetainedGetterStubs.getDeviceType(this)

  override val IOSAppOnMac: Nothing?
    get() = RetainedGetterStubs.getIOSAppOnMac(this)

  override val identifierForVendor: Nothing?
    get() = RetainedGetterStubs.getIdentifierForVendor(this)

  override val macCatalyst: Nothing?
    get() = RetainedGetterStubs.getMacCatalyst(this)

  override val SKAdNetworkItems: Nothing?
    get() = RetainedGetterStubs.getSKAdNetworkItems(this)

  override val screenTraits: Nothing?
    get() = RetainedGetterStubs.getScreenTraits(this)

  override val supportedInterfaceSettings: Nothing?
    get() = RetainedGetterStubs.getSupportedInterfaceSettings(this)

  override val supportsMultipleScenes: Nothing?
    get() = RetainedGetterStubs.getSupportsMultipleScenes(this)

  override val supportsMultipleWindow: Boolean
    get() = RetainedGetterStubs.getSupportsMultipleWindow(this)

  override val xcodeVersion: Nothing?
    get() = RetainedGetterStubs.getXcodeVersion(this)

  /**
   * Read live from the power-save listener on every call, not cached.
   */
  override fun getIsLowPowerEnabled(): Boolean = powerSaveModeListener.isPowerSaveModeEnabled()

  override val clearTextPermitted: Boolean
    get() = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted

  override fun getIsAgeRestrictedUser(): Boolean = SdkState.sdk.ageRestricted

  override val isTestModeEnabled: Boolean
    get() = SdkState.sdk.testModeEnabled

  /**
   * Looks up a single extra in SdkState; null when the key is absent.
   */
  override fun getUserExtra(key: String): String? =
      SdkState.sdk.userExtras[key]

  override val maxFrameSize: String
    get() {
      val metrics = context.resources.displayMetrics
      // Pixels are converted with pxToDp and then floored, so a fractional value such as 411.4
      // reports 411. The result looks like {"width":411,"height":914}.
      val dpWidth = floor(pxToDp(metrics.widthPixels, context)).toInt()
      val dpHeight = floor(pxToDp(metrics.heightPixels, context)).toInt()

      val maxFrameSize = JSONObject()
      maxFrameSize.put("width", dpWidth)
      maxFrameSize.put("height", dpHeight)
      return maxFrameSize.toString()
    }

  /**
   * A fixed JSON string that reports every listed capability as true, whatever the device.
   */
  override val mraidSupportsString: String
    get() = "{\"sms\":true,\"storePicture\":true,\"inlineVideo\":true,\"calendar\":true,\"tel\":true}"

  override val userPermissions: String?
    get() {
      val jsonObject = JSONObject()
      try {
        // Each PermissionNames entry is checked and mapped, under its permissionKey, to the
        // AUTHORIZED or NOT_AUTHORIZED option. If the catch is reached, the entries written before
        // it are still returned.
        PermissionNames.values().forEach { permission ->
          val granted = ContextCompat.checkSelfPermission(
            context,
            permission.permissionName
          ) == PackageManager.PERMISSION_GRANTED
          val permissionOption =
            if (granted) MRAIDPermissionInfo.AUTHORIZED.permissionOption
            else MRAIDPermissionInfo.NOT_AUTHORIZED.permissionOption
          jsonObject.put(permission.permissionKey, permissionOption)
        }
      } catch (e: PackageManager.NameNotFoundException) {
        DraraTixLog.d("Unable to get list of permissions from Android Manifest")
      }
      return jsonObject.toString()
    }

  /**
   * Target SDK level from the application info, widened to Float for the interface.
   */
  override val targetSDKVersion: Float
    get() = context.applicationContext.applicationInfo.targetSdkVersion.toFloat()

  /**
   * Delegates to ConnectionInfo on every read.
   */
  override val connectionType: String
    get() = connectionInfo.getConnectionType()
}
