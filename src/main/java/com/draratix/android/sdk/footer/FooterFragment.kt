/*
 * Builds the footer as a horizontal row holding, left to right, the back button, forward button,
 * text and two icons, and implements FooterContract's View. Taps go to the presenter given through
 * setPresenter, and every size in dp is converted with dpToPx before it reaches the layout.
 */
package com.draratix.android.sdk.footer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.imagecache.dpToPx

/** The footer bar of the web-traffic offer viewer: back, forward, text and two icons. */
class FooterFragment(context: Context) : LinearLayout(context), FooterContract.View {
    /**
     * Null until setPresenter, so taps before then are dropped by the safe calls.
     */
    private var presenter: FooterContract.Presenter? = null
    val backButton = Button(context).apply { text = "<"; setOnClickListener { presenter?.didTapBack() } }
    val forwardButton = Button(context).apply { text = ">"; setOnClickListener { presenter?.didTapForward() } }
    val textView = TextView(context)
    /**
     * Icon taps pass index 0 for icon1 and 1 for icon2.
     */
    val icon1 = ImageView(context).apply { setOnClickListener { presenter?.didTapIcon(0) } }
    val icon2 = ImageView(context).apply { setOnClickListener { presenter?.didTapIcon(1) } }

    init {
        orientation = HORIZONTAL
        listOf(backButton, forwardButton, textView, icon1, icon2).forEach { addView(it) }
    }

    override fun setPresenter(presenter: FooterContract.Presenter) {
        this.presenter = presenter
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * This also overrides View.setMinimumHeight, so any caller's value is read as dp.
     */
    override fun setMinimumHeight(minHeightDp: Int) {
        super.setMinimumHeight(minHeightDp.dpToPx(context))
    }

    /**
     * GONE frees the buttons' space, whereas the two methods below only disable one button and
     * keep it shown.
     */
    override fun enableNavigation(enabled: Boolean) {
        val v = if (enabled) View.VISIBLE else View.GONE
        backButton.visibility = v
        forwardButton.visibility = v
    }

    override fun enableBackNavigation(enabled: Boolean) {
        backButton.isEnabled = enabled
    }

    override fun enableForwardNavigation(enabled: Boolean) {
        forwardButton.isEnabled = enabled
    }

    override fun setText(text: String) {
        textView.text = text
    }

    override fun setIcon1(bitmap: Bitmap, widthDp: Int, heightDp: Int) = setIcon(icon1, bitmap, widthDp, heightDp)

    override fun setIcon2(bitmap: Bitmap, widthDp: Int, heightDp: Int) = setIcon(icon2, bitmap, widthDp, heightDp)

    private fun setIcon(view: ImageView, bitmap: Bitmap, widthDp: Int, heightDp: Int) {
        view.setImageBitmap(bitmap)
        // The new LinearLayout params replace any earlier ones, margins included.
        view.layoutParams = LayoutParams(widthDp.dpToPx(context), heightDp.dpToPx(context))
    }

    /**
     * Only a finishing Activity counts as invalid; any other context gives false.
     */
    override fun isContextInvalid(): Boolean = (context as? Activity)?.isFinishing ?: false
}
