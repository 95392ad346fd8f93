/*
 * A view id for the custom close button, generated at run time.
 */
package app.view

import android.view.View

object ViewIds {
    val customCloseButton: Int = View.generateViewId()
}
