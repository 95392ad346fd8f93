/*
 * Every field, and the button list itself, may be null, so readers must handle a dialog without
 * them.
 */
package app.draratix.dialog.model

/** A dialog JS asks the offer viewer to show; each button runs its script. */
internal data class DialogData(val title: String?, val message: String?, val buttons: List<DialogButton>?)

internal data class DialogButton(val name: String?, val script: String?)
