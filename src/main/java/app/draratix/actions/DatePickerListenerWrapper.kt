package app.draratix.actions

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * Forwards date selections to the wrapped [listener], if one is set.
 *
 * @property [listener] The listener to be wrapped.
 */
class DatePickerListenerWrapper(
    @JvmField var listener: DatePickerDialog.OnDateSetListener?
) : DatePickerDialog.OnDateSetListener {

    /**
     * Registers a [DetachCleaner] for window attach events of the dialog's decor view.
     * */
    fun attachToDialog(dialog: DatePickerDialog) {
        // Throws NullPointerException if the dialog has no window yet.
        with(dialog.window!!.decorView) {
            viewTreeObserver.addOnWindowAttachListener(
                    DetachCleaner(this@DatePickerListenerWrapper))
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // With no listener set, the selection is dropped without notice.
        listener?.onDateSet(view, year, month, dayOfMonth)
    }
}
