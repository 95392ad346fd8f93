/*
 * Starts in-app purchase logging once it is enabled. It chooses IapAutoLogger when the app's Play
 * Billing library is version 2 or newer and the IapLoggingLib2 feature is on, and JsBridge
 * otherwise. Every entry point first checks FensaTixHandler and passes any throwable to it instead
 * of propagating it.
 */
package iap

import android.content.pm.PackageManager
import androidx.annotation.RestrictTo
import app.fensatix.FensaTixHandler
import com.facebook.internal.FeatureManager
import sdk.SdkContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Controls enabling + running of IAP v1 and v2 logging modes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object IapLoggingInitializer {
  /**
   * Stays false until enable is called, and runIfEnabled does nothing before then.
   */
  private val enabled = AtomicBoolean(false)

  @JvmStatic
  fun enable() {
    if (FensaTixHandler.isObjectCrashing(IapLoggingInitializer::class.java)) {
      return
    }
    try {
      // The flag is set before running, so runIfEnabled sees it and starts logging immediately.
      enabled.set(true)
      runIfEnabled()
    } catch (e: Throwable) {
      FensaTixHandler.handleThrowable(e, IapLoggingInitializer::class.java)
    }
  }

  @JvmStatic
  fun runIfEnabled() {
    if (FensaTixHandler.isObjectCrashing(IapLoggingInitializer::class.java)) {
      return
    }
    try {
      if (enabled.get()) {
        if (isBillingV2Available() && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
          IapAutoLogger.startIapLogging(SdkContext.getApplicationContext())
        } else {
          JsBridge.startIapLogging()
        }
      }
    } catch (e: Throwable) {
      FensaTixHandler.handleThrowable(e, IapLoggingInitializer::class.java)
    }
  }

  /** Check if the Play Billing library's major version is 2 or higher */
  private fun isBillingV2Available(): Boolean {
    if (FensaTixHandler.isObjectCrashing(this)) {
      return false
    }
    try {
      val context = SdkContext.getApplicationContext()
      val ai =
          context
              .packageManager
              .getApplicationInfo(
                  context.packageName,
                  PackageManager.GET_META_DATA,
              )
      if (ai != null) {
        // A missing version entry means the library cannot be detected, so logging takes the
        // JsBridge path.
        val version = ai.metaData.getString("com.google.android.play.billingclient.version")
        if (version == null) {
          return false
        }
        // Only the major part is compared: "2.0.3" splits into 2, 0, 3 and passes, while "1.1"
        // fails.
        return version.split(".", limit = 3)[0].toInt() >= 2
      }
    } catch (e: Exception) {
      // missing package info or an unreadable version counts as unavailable
    } catch (e: Throwable) {
      FensaTixHandler.handleThrowable(e, this)
    }
    return false
  }
}
