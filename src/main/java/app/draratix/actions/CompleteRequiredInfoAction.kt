/*
 * Reports that the required-info presentation finished by running one script call through the
 * presenter's script engine.
 */
package app.draratix.actions

import org.json.JSONObject

internal class CompleteRequiredInfoAction(
    private val presenter: ViewDependencies,
    private val requiredInfo: Map<*, *>
) {

    suspend fun execute() {
        // requiredInfo is serialized to JSON text and spliced in as the call's object-literal
        // argument.
        presenter.activityResultListener.jsEngine.executeScript(String.format(
            "HYPRPresentationController.requiredInfoPresentationCompletedWithParams(%s);",
            JSONObject(requiredInfo).toString()
        ))
    }
}
