/*
 * Builds ViewModelBridge instances in three ways: one whose identifier is returned by JS banner
 * binding, one that removes its view model on destroy through the default function, and one that
 * does not remove it.
 */
package app.presentation

import app.js.JsEngine

internal sealed class ViewModelFactory {

    companion object {

        fun bindBannerViewModel(jsEngine: JsEngine, placementName: String): ViewModelBridge {
            // If JS returns null for the banner binding, the bridge gets an empty identifier.
            return ViewModelBridge(jsEngine,
                jsEngine.evaluateForResult(
            "HYPRPresentationController.bindBannerViewModel('$placementName');") as String? ?: "" )
        }

        fun createViewModel(jsEngine: JsEngine, viewModelIdentifier: String): ViewModelBridge {
            return ViewModelBridge(jsEngine, viewModelIdentifier)
        }

        fun wrapViewModel(jsEngine: JsEngine, viewModelIdentifier: String): ViewModelBridge {
            // No remove function: the wrapped view model stays with its owner on the JS side.
            return ViewModelBridge(
                jsEngine,
                viewModelIdentifier,
                null
            )
        }
    }
}
