package app.imagecache

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal fun applyInsetsPadding(
    typeMask: Int,
    view: View,
    windowInsets: WindowInsetsCompat,
): WindowInsetsCompat {
    // Overwrites any padding the view already had with the inset sizes for typeMask.
    windowInsets.getInsets(typeMask).let { insets ->
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }
    // Returning CONSUMED stops these insets from reaching child views, so only this view pads for
    // them.
    return WindowInsetsCompat.CONSUMED
}

/*
 * Ensures a view will request and layout in the space reserved for its window insets by setting
 * an insets listener on the view and requesting an insets dispatch.
 */
fun View.bindInsetsPadding(
    typeMask: Int,
) {
    ViewCompat.requestApplyInsets(this)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        applyInsetsPadding(
            typeMask,
            view,
            insets
        )
    }
}
