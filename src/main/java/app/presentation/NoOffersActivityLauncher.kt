package app.presentation

import android.content.Intent
import app.draratix.actions.Registry
import app.utils.optString
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity

/**
 * Class responsible for launching the no offers activity for a placement.
 */
internal class NoOffersActivityLauncher(
    private val controller: DefaultPresentationController,
    private val uiComponentsJson: String
) {

    /**
     * Store the no-offers scope in the registry and launch the activity.
     */
    fun run() {
        val intent = Intent(controller.context, DraraTixNoOffersActivity::class.java)
        // NEW_TASK is required when an activity is started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The item is stored before the activity is started so the activity can read it from the
        // registry.
        Registry.noOffersScope =
            controller.applicationModule.createPresenter(controller, uiComponentsJson.optString())
        controller.context.startActivity(intent)
    }
}
