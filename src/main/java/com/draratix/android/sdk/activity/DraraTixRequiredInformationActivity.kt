/*
 * Collects the fields JS asks for before an ad. The activity reads the stored dependencies and
 * builds one input per field. On submit it sends the answers, keyed by field name, to JS; cancel
 * and back press send a cancellation instead. These actions run in the dependencies' coroutine
 * scope, while the activity finishes at once.
 */
package com.draratix.android.sdk.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.draratix.actions.CancelRequiredInfoAction
import app.draratix.actions.CompleteRequiredInfoAction
import app.draratix.actions.DatePickerListenerWrapper
import app.draratix.actions.MaxValueInputFilter
import app.draratix.actions.Registry
import app.draratix.actions.RequiredInfoBackPressHandler
import app.draratix.actions.ViewDependencies
import app.utils.RequiredInfo
import com.albera.failyrocket.R
import com.draratix.android.sdk.overlay.onBackButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The form's answers go to JS; cancel and back press tell JS the form was cancelled. */
internal class RequiredInfoController(private val dependencies: ViewDependencies) : CoroutineScope by dependencies {
    suspend fun onBackPressed() = CancelRequiredInfoAction(dependencies).execute()
    suspend fun onCancel() = CancelRequiredInfoAction(dependencies).execute()
    suspend fun onComplete(answers: Map<String, String>) = CompleteRequiredInfoAction(dependencies, answers).execute()
}

/** Collects the information JS asks for before the ad (Registry.requiredInfoDependencies). */
class DraraTixRequiredInformationActivity : AppCompatActivity() {
    var backPressed = false
    internal lateinit var requiredInfoController: RequiredInfoController
    private val fields = LinkedHashMap<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dependencies = Registry.requiredInfoDependencies
        if (dependencies == null) {
            finish()
            return
        }
        requiredInfoController = RequiredInfoController(dependencies)
        setContentView(R.layout.draratix_required_info)
        val container = findViewById<LinearLayout>(R.id.draratix_required_info_fields)
        // Only RequiredInfo elements become inputs, and other elements are skipped. Any type other
        // than number or date gets a plain text field with the title as its hint.
        dependencies.requiredInformation.filterIsInstance<RequiredInfo>().forEach { info ->
            val field = EditText(this).apply { hint = info.title }
            when (info.type) {
                "number" -> {
                    field.inputType = InputType.TYPE_CLASS_NUMBER
                    // No filter is set when max is absent.
                    info.maxValue?.let { field.filters = arrayOf(MaxValueInputFilter(it)) }
                }
                "date" -> {
                    // The field is not focusable, so no keyboard opens; a tap opens the date
                    // picker, which fills the field.
                    field.isFocusable = false
                    field.setOnClickListener { showDatePicker(field) }
                }
            }
            // Fields are keyed by name in form order. A repeated name keeps both inputs on screen,
            // but only the last one's answer is sent.
            fields[info.name] = field
            container.addView(field)
        }
        findViewById<android.view.View>(R.id.draratix_required_info_submit).setOnClickListener {
            // Every field is sent, and an untouched one is sent as an empty string.
            val answers = fields.mapValues { it.value.text.toString() }
            requiredInfoController.launch { requiredInfoController.onComplete(answers) }
            finish()
        }
        findViewById<android.view.View>(R.id.draratix_required_info_cancel).setOnClickListener {
            requiredInfoController.launch { requiredInfoController.onCancel() }
            finish()
        }
        onBackButton(RequiredInfoBackPressHandler(this))
    }

    private fun showDatePicker(field: EditText) {
        // Writes year, month and day padded to 4, 2 and 2 digits. The picker counts months from
        // zero, so month 0 is written as 01, and day 5 is written as 05.
        val wrapper = DatePickerListenerWrapper { _, year, month, day ->
            field.setText(String.format("%04d-%02d-%02d", year, month + 1, day))
        }
        // The picker opens on a fixed initial year, month and day, not on today.
        val dialog = DatePickerDialog(this, wrapper, 2000, 0, 1)
        dialog.show()
        wrapper.attachToDialog(dialog)
    }
}
