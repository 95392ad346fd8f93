package app.draratix.actions

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import app.imagecache.AndroidUtils
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity

class SetOrientationAction (
    private val orientation: String,
    private val controller: DraraTixBaseViewController,
    private val lockOrientation: Boolean
) {
    /**
     * Method to apply the given ad's orientation to the offer viewer activity.
     * Keeps the current screen orientation when orientation locking is disabled,
     * and applies sensor based orientation for "none" when it is enabled.
     */
    fun run() {
        // Branch order matters. Portrait and landscape always apply. Otherwise, without locking,
        // the current orientation is kept, so "none" gives sensor rotation only when
        // lockOrientation is true. Any other value with locking changes nothing.
        when {
            orientation == "portrait" ->
                (controller.hostActivity as DraraTixOfferViewerActivity)
                    .requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            orientation == "landscape" ->
                (controller.hostActivity as DraraTixOfferViewerActivity)
                    .requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            !lockOrientation -> {
                val orientation = AndroidUtils.getScreenOrientation(controller.activity)
                (controller.hostActivity as DraraTixOfferViewerActivity)
                    .requestedOrientation = orientation

            }
            orientation == "none" ->
                (controller.hostActivity as DraraTixOfferViewerActivity)
                    .requestedOrientation = SCREEN_ORIENTATION_SENSOR
        }
    }
}
