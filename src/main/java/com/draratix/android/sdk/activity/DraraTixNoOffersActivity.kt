/*
 * Shows the no-ad screen. It reads the scope stored for it, replaces the layout's text with the
 * JS-given title when there is one, and passes back presses to a handler that reports the
 * dismissal.
 */
package com.draratix.android.sdk.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.draratix.actions.NoOffersBackPressedHandler
import app.draratix.actions.Registry
import app.draratix.actions.ViewScope
import com.albera.failyrocket.R
import com.draratix.android.sdk.overlay.onBackButton

/** Tells the user there is no ad now; back press reports the dismissal and closes. */
class DraraTixNoOffersActivity : AppCompatActivity() {
    var backPressed = false
    internal var viewScope: ViewScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.draratix_no_offers)
        viewScope = Registry.noOffersScope
        // An absent scope, missing components or title, or an empty title leaves the layout's
        // default text.
        viewScope?.uiComponents?.json?.optString("title")?.takeIf { it.isNotEmpty() }?.let {
            findViewById<TextView>(R.id.draratix_no_offers_text).text = it
        }
        onBackButton(NoOffersBackPressedHandler(this))
    }
}
