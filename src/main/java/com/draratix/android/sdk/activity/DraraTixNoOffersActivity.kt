package com.draratix.android.sdk.activity

import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.draratix.actions.NoOffersBackPressedHandler
import app.draratix.actions.Registry
import app.draratix.actions.ViewScope
import com.albera.failyrocket.R

/** Tells the user there is no ad now; back press reports the dismissal and closes. */
class DraraTixNoOffersActivity : AppCompatActivity() {
    var backPressed = false
    internal var viewScope: ViewScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.draratix_no_offers)
        viewScope = Registry.tertiaryItem
        viewScope?.uiComponents?.json?.optString("title")?.takeIf { it.isNotEmpty() }?.let {
            findViewById<TextView>(R.id.draratix_no_offers_text).text = it
        }
        val onBack = NoOffersBackPressedHandler(this)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack(this)
        })
    }
}
