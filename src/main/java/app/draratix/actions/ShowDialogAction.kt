/*
 * Parses a JSON dialog description into DialogData and, unless the activity is finishing, shows it
 * through the controller's dialog manager. Title, message and a buttons array of name/script pairs
 * are read as optional values; any JSONException is logged and ends the action with nothing shown.
 * Button names become keys of the manager's buttonScripts map with their scripts as values, and
 * the presenter receives that map's key list as the button labels.
 */
package app.draratix.actions

import app.draratix.dialog.model.DialogButton
import app.draratix.dialog.model.DialogData
import app.imagecache.getNullableString
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException
import org.json.JSONObject

internal class ShowDialogAction(
    private val controller: DraraTixBaseViewController,
    private val jsonString: String
) {

    suspend fun execute() {
        DraraTixLog.d("showDialog")
        val dialog: DialogData

        try {
            val json = JSONObject(jsonString)

            val title = json.getNullableString("title")
            val message = json.getNullableString("message")
            // A missing or non-array buttons entry gives null rather than an empty list, so no
            // dialog is shown.
            val buttons = json.optJSONArray("buttons")?.let { jsonButtons ->
                ArrayList<DialogButton>().apply {
                    for (i in 0 until jsonButtons.length()) {
                        // A non-object element throws JSONException, which abandons the whole
                        // dialog.
                        jsonButtons.getJSONObject(i).let { jsonButton ->
                            add(
                                DialogButton(
                                    jsonButton.getNullableString("name"),
                                    jsonButton.getNullableString("script")
                                )
                            )
                        }
                    }
                }
            }

            dialog = DialogData(title, message, buttons)
        } catch (e: JSONException) {
            DraraTixLog.e(e.message)
            return
        }

        if (!controller.activity.isFinishing) {
            val dialogManager = controller.dialogManager
            val context = controller.activity
            val buttons = dialog.buttons
            // Only dialogs with a message and at least one button are shown.
            if (dialog.message != null && !buttons.isNullOrEmpty()) {
                for (button in buttons) {
                    // Unnamed buttons are skipped; a repeated name keeps the last button's script.
                    button.name?.let { dialogManager.buttonScripts[it] = button.script }
                }
                dialogManager.dialogPresenter.showDialog(
                    context,
                    dialog.title,
                    dialog.message,
                    dialogManager.buttonScripts.keys.toList()
                )
            }
        }
    }
}
