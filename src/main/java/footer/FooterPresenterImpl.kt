/*
 * Configures a footer view once from a FooterUIModel, then relays taps to the optional URL and
 * navigation presenters. All setup runs in the init block. It registers itself with the view,
 * decides visibility, and applies height, text, color and navigation state. It then launches one
 * main-thread coroutine per valid icon to fetch that icon's bitmap through the image cache. Later
 * navigation-state calls can reveal the footer but never hide it.
 */
package footer

import android.graphics.Bitmap
import app.imagecache.ImageCache
import app.imagecache.ValueHolder
import app.imagecache.parseHexColor
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.footer.FooterFragment
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class FooterPresenterImpl(
    private val urlPresenter: FooterContract.URLPresenter?,
    private val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: FooterUIModel,
    footerView: FooterFragment,
    isNavigationEnabled: Boolean,
    private val imageCacheManager: ImageCache
) :
    FooterContract.Presenter, CoroutineScope {

    val view: FooterContract.View = footerView

    /**
     * Supervisor job shared by both icon loads, so a failure in one launch does not cancel the
     * other.
     */
    private val coroutineScope = SupervisorJob()

    /**
     * Coroutines launched here resume on the main thread, where the view calls are made.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.Main

    override fun didTapIcon(iconIndex: Int) {
        navigationPresenter?.didTapIcon(iconIndex)
    }

    override fun didTapURL(url: String) {
        urlPresenter?.didTapURL(url)
    }

    override fun didTapBack() {
        navigationPresenter?.didTapBack()
    }

    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    /**
     * Enabling back navigation also shows the footer; disabling only updates the control and
     * leaves visibility as it is.
     */
    override fun enableBackwardNavigation(enabled: Boolean) {
        if (enabled) {
            view.setVisible(true)
        }
        view.enableBackNavigation(enabled)
    }

    override fun enableForwardNavigation(enabled: Boolean) {
        if (enabled) {
            view.setVisible(true)
        }
        view.enableForwardNavigation(enabled)
    }

    override fun setVisible(visible: Boolean) {
        view.setVisible(visible)
    }

    /**
     * This block must stay below the property initializers, because launch reads coroutineContext,
     * which needs coroutineScope to be set already.
     */
    init {
        view.setPresenter(this)
        val text = footerUIModel.text
        // Whitespace-only text counts as no text: for example, "  " gives showText false.
        val showText = text != null && text.trim().isNotEmpty()
        val showImage1 = footerUIModel.firstImage != null
        // a first icon keeps the footer visible even when it is marked hidden
        val isVisible = !footerUIModel.isHidden && showText || showImage1
        view.setVisible(isVisible)
        view.setMinimumHeight(footerUIModel.minHeight)

        // enable or disable the navigation controls
        view.enableNavigation(isNavigationEnabled)
        if (showText) {
            // showText already implies text is non-null.
            view.setText(text!!)
        }

        val backgroundColor = footerUIModel.backgroundColor
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor.parseHexColor())
        }

        val icon1 = footerUIModel.firstImage
        // Only icons with positive width and height are fetched; for example, a 15 by 0 icon is
        // skipped and never reaches the view.
        if (icon1?.width != null && icon1.width > 0 && icon1.height > 0) {
            launch {
                val icon1Result = imageCacheManager.loadImageOrDownload(icon1.portraitUrl)
                // As for icon2: a download that outlives the view's context leaves the view alone.
                if (view.isContextInvalid()) return@launch

                // Any cache result other than a ValueHolder is treated as a failed load and is
                // only logged.
                if (icon1Result is ValueHolder<*>) {
                    view.setIcon1(icon1Result.value as Bitmap, icon1.width, icon1.height)
                } else {
                    DraraTixLog.e(("Unable to load footer icon1."))
                }
            }
        }

        val icon2 = footerUIModel.secondImage
        if (icon2?.width != null && icon2.width > 0 && icon2.height > 0) {
            launch {
                val icon2Result = imageCacheManager.loadImageOrDownload(icon2.portraitUrl)
                if (view.isContextInvalid()) return@launch

                if (icon2Result is ValueHolder<*>) {
                    view.setIcon2(icon2Result.value as Bitmap, icon2.width, icon2.height)
                } else {
                    DraraTixLog.e(("Unable to load footer icon2."))
                }
            }
        }
    }
}
