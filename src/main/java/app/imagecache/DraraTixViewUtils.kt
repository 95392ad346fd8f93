/*
 * Reads DraraTixView layout attributes (banner size and placement name) for a view, and launches
 * deep-link URLs as new tasks. It also reports whether the OS predates Pie. Each helper stands
 * alone. The attribute readers take the Context and AttributeSet passed to a view's constructor.
 */
package app.imagecache

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import com.albera.failyrocket.R
import com.draratix.android.sdk.banner.DraraTixBannerSize
import com.draratix.android.sdk.utility.DraraTixLog
import java.net.URISyntaxException

object DraraTixViewUtils {

    /**
     * Get the banner size defined in the XML layout by the publisher.
     *
     * @param context - the context of the view
     * @param attrs - attributes defined in the specific XML
     * @return [DraraTixBannerSize] object specified in XML or null if not specified
     */
    fun getBannerSize(context: Context, attrs: AttributeSet): DraraTixBannerSize? {
        // Resolves the attributes against the DraraTixView styleable, with no default style
        // attribute or resource.
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.DraraTixView, 0, 0)
        // getInteger returns the given default when the attribute is absent. Int.MIN_VALUE
        // therefore acts as the "not set" marker and cannot collide with the size codes 0 to 5.
        return when (val draraTixAdSize = styledAttributes.getInteger(R.styleable.DraraTixView_DraraTixAdSize, Int.MIN_VALUE)) {
            Int.MIN_VALUE -> {
                DraraTixLog.d("DraraTixAdSize not defined in XML")
                null
            }

            0 -> DraraTixBannerSize.DraraTixAdSizeShort
            1 -> DraraTixBannerSize.DraraTixAdSizeBanner
            2 -> DraraTixBannerSize.DraraTixAdSizeMediumRectangle
            3 -> DraraTixBannerSize.DraraTixAdSizeLeaderboard
            4 -> DraraTixBannerSize.DraraTixAdSizeSkyScraper
            // Code 5 yields a custom size with both dimensions set to 0, since this attribute
            // carries no width or height.
            5 -> DraraTixBannerSize.DraraTixAdSizeCustom(0,0)
            else -> {
                DraraTixLog.d("Could not determine DraraTixAdSize from attributes")
                null
            }
        }
    }

    /**
     * JvmStatic exposes this as a real static method, so Java callers need not go through
     * INSTANCE.
     */
    @JvmStatic
    fun isBeforePie(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
    }

    /**
     * Parses the URL into an intent and starts it as a new task.
     *
     * @param context a reference to get the application context from.
     * @param url a deep link URL to be started as a new activity.
     * @return true if activity was found, false otherwise.
     */
    fun startActivityForUrl(context: Context, url: String): Boolean {
        return try {
            // Both intent: and android-app: URI forms are accepted. FLAG_ACTIVITY_NEW_TASK lets
            // the start succeed when context is not an Activity.
            val nativeAppIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DraraTixLog.d("Starting Activity for intent $nativeAppIntent")
            context.startActivity(nativeAppIntent)
            true
        } catch (e: ActivityNotFoundException) {
            DraraTixLog.d("Unable to start activity for intent $url")
            false
        } catch (e: URISyntaxException) {
            false
        }
    }

    /**
     * Get the placement name defined in the XML layout by the publisher.
     *
     * @param context - the context of the view
     * @param attrs - attributes defined in the specific XML
     * @return String object specified in XML or null if not specified
     */
    fun getPlacementName(context: Context, attrs: AttributeSet): String? {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.DraraTixView, 0, 0)
        // getString returns null when the attribute is missing. The value is returned unchanged,
        // and only the null case is logged.
        return styledAttributes.getString(R.styleable.DraraTixView_DraraTixPlacementName).also { placementName ->
            if (placementName == null) {
                DraraTixLog.d("DraraTixPlacementName not defined in XML")
            }
        }
    }
}
