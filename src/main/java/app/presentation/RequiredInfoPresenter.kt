/*
 * Parses the required-information JSON array into a CallResult, either a ValueHolder with the list
 * of parsed elements or a FailureResult. On success it builds the ad UI from that list and the UI
 * components, stores the UI in Registry and starts the required information activity in a new
 * task. On failure it logs the message and tells the JavaScript presentation controller that the
 * presentation was cancelled.
 */
package app.presentation

import android.content.Intent
import app.draratix.actions.Registry
import app.imagecache.CallResult
import app.imagecache.FailureResult
import app.imagecache.ValueHolder
import app.utils.optString
import app.utils.parseRequiredInfo
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONArray
import org.json.JSONException

internal class RequiredInfoPresenter(
    private val controller: DefaultPresentationController,
    private val requiredInfoJson: String?,
    private val uiComponentsJson: String
) {

    suspend fun present() {
        val intent = Intent(controller.context, DraraTixRequiredInformationActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Each element is parsed on its own; the first invalid one fails the whole array
        val requiredInfoArray: CallResult<*> = if (requiredInfoJson.isNullOrEmpty()) {
            // Null or empty input fails with code 0 and does not yield an empty list.
            FailureResult("No required info to parse.", 0, null)
        } else {
            try {
                val array = JSONArray(requiredInfoJson)
                val requiredInfo = ArrayList<Any?>()
                var failure: FailureResult? = null
                for (i in 0 until array.length()) {
                    val element = parseRequiredInfo(array.get(i).toString())
                    if (element is ValueHolder<*>) {
                        requiredInfo.add(element.value)
                    } else if (element is FailureResult) {
                        // The copy keeps that element's message, code and exception, so the log
                        // names why that element failed.
                        failure = FailureResult(element.message, element.errorCode, element.exception)
                        break
                    }
                }
                // An input of "[]" runs no iterations and gives a ValueHolder with an empty list.
                // Element results of any other type are neither added nor treated as a failure.
                failure ?: ValueHolder(requiredInfo)
            } catch (exception: JSONException) {
                // Text that is not a valid JSON array ends here with code 1.
                FailureResult("Exception parsing required information.", 1, exception)
            }
        }

        if (requiredInfoArray is ValueHolder<*>) {
            Registry.requiredInfoDependencies =
                controller.applicationModule.createAdUi(
                    controller,
                    controller.applicationModule.imageCacheManager,
                    uiComponentsJson.optString(),
                    requiredInfoArray.value as List<*>
                )
            controller.context.startActivity(intent)
        } else if (requiredInfoArray is FailureResult) {
            DraraTixLog.e("Cancelling ad because Required Information is Invalid. ${requiredInfoArray.message}")
            controller.jsEngine
                .evaluateJavascript("HYPRPresentationController.requiredInfoPresentationCancelled();")
        }
    }
}
