package app.draratix.actions

import androidx.activity.OnBackPressedCallback
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import kotlinx.coroutines.launch

/**
 * Back press callback: marks the back press on the activity, notifies the required
 * information controller and finishes the activity.
 *
 * @param activity The [DraraTixRequiredInformationActivity]
 */
class RequiredInfoBackPressHandler(
        private val activity: DraraTixRequiredInformationActivity
) : (OnBackPressedCallback) -> Unit {

    override fun invoke(callback: OnBackPressedCallback) {
        // The flag is set before finish(), so code that runs during teardown sees it.
        activity.backPressed = true
        val controller = activity.requiredInfoController
        // launch does not wait, so finish() runs before onBackPressed may have completed.
        controller.launch {
            controller.onBackPressed()
        }
        activity.finish()
    }
}
