/*
 * Hosts one offer. It takes the offer viewer module stored in the registry, has the module create
 * the view controller, and forwards lifecycle calls, activity results and permission answers to
 * that controller. Every forward goes through a nullable controller, so when no module was stored
 * the activity finishes and the later callbacks do nothing.
 */
package com.draratix.android.sdk.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.draratix.actions.HandleActivityResultContinuation
import app.draratix.actions.OfferViewerBackPressedHandler
import app.draratix.actions.Registry
import com.draratix.android.sdk.overlay.onBackButton
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Shows the offer that Registry.offerViewerModule holds, through the controller its module makes. */
class DraraTixOfferViewerActivity : AppCompatActivity(), ViewControllerListener {
    internal var controller: DraraTixBaseViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = Registry.getOfferViewerModule()
        if (module == null) {
            finish()
            return
        }
        controller = module.createViewController(this, savedInstanceState, this).also { it.onCreate() }
        onBackButton(OfferViewerBackPressedHandler(this))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is handled in a coroutine in the controller's scope, not on this callback's
        // stack.
        controller?.let { it.launch { HandleActivityResultContinuation(it, requestCode, resultCode, data).run() } }
    }

    /** The answer to the ad's requestPermissions goes to its view model. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Builds one object per requested permission, and a missing grant result counts as not
        // granted. Example: two permissions with only one result give granted false for the
        // second. The request code goes back as permissionId.
        val results = permissions.indices.map {
            JSONObject().put("permission", permissions[it]).put("granted", grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED)
        }
        controller?.viewModel?.publish("permissionResponse", mapOf("permissions" to results, "permissionId" to requestCode))
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    override fun onPause() {
        // The controller pauses before the activity and is torn down before it, the reverse of the
        // order used in onResume.
        controller?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        controller?.onDestroy()
        super.onDestroy()
    }
}
