/*
 * Splits the offer viewer's footer into a passive View and a Presenter. The View turns back,
 * forward and icon taps into Presenter calls, and the Presenter drives the View's visibility,
 * height, navigation buttons, text, colour and icons. URLPresenter and NavigationPresenter are
 * narrower slices of the Presenter's tap calls, for parts that handle only URLs or only
 * navigation.
 */
package com.draratix.android.sdk.footer

import android.graphics.Bitmap

interface FooterContract {
    interface Presenter {
        fun didTapIcon(iconIndex: Int)
        fun didTapURL(url: String)
        fun didTapBack()
        fun didTapForward()
        fun enableBackwardNavigation(enabled: Boolean)
        fun enableForwardNavigation(enabled: Boolean)
        fun setVisible(visible: Boolean)
    }

    interface View {
        fun setPresenter(presenter: Presenter)
        fun setVisible(visible: Boolean)
        fun setMinimumHeight(minHeightDp: Int)
        fun enableNavigation(enabled: Boolean)
        fun enableBackNavigation(enabled: Boolean)
        fun enableForwardNavigation(enabled: Boolean)
        fun setText(text: String)
        fun setBackgroundColor(color: Int)
        fun setIcon1(bitmap: Bitmap, widthDp: Int, heightDp: Int)
        fun setIcon2(bitmap: Bitmap, widthDp: Int, heightDp: Int)
        fun isContextInvalid(): Boolean
    }

    interface URLPresenter {
        fun didTapURL(url: String)
    }

    interface NavigationPresenter {
        fun didTapIcon(iconIndex: Int)
        fun didTapBack()
        fun didTapForward()
    }
}
