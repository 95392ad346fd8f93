/*
 * Handles touches on a TextView's linked text. ACTION_DOWN over a ClickableSpan selects that
 * span's text, and ACTION_UP over a URLSpan passes its url to the LinkListener. Touches over a
 * span are consumed, while an UP or DOWN elsewhere clears the selection and goes to
 * LinkMovementMethod, as do all other actions.
 */
package app.imagecache

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class LinkClickMovementMethod(private val urlHandler: LinkListener) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val actionMask = event.action
        if (actionMask != MotionEvent.ACTION_UP && actionMask != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event)
        }

        // Touch coordinates become layout coordinates by removing the padding and adding the
        // scroll, which is what getLineForVertical and getOffsetForHorizontal expect.
        val x = event.x.toInt() - widget.totalPaddingLeft
        val y = event.y.toInt() - widget.totalPaddingTop

        val scrollX = x + widget.scrollX
        val scrollY = y + widget.scrollY

        val layout: Layout = widget.layout
        val line = layout.getLineForVertical(scrollY)
        val off = layout.getOffsetForHorizontal(line, scrollX.toFloat())

        // Querying the range off..off returns the spans at that character offset. When there are
        // several, only the first is used.
        val clickables = buffer.getSpans(off, off, ClickableSpan::class.java)
        if (clickables.isNotEmpty()) {
            when (actionMask) {
                MotionEvent.ACTION_UP -> {
                    if (clickables[0] is URLSpan) {
                        val url = (clickables[0] as URLSpan).url
                        urlHandler.onLinkedClicked(url)
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(clickables[0]),
                        buffer.getSpanEnd(clickables[0])
                    )
                }
            }
            return true
        } else {
            Selection.removeSelection(buffer)
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
