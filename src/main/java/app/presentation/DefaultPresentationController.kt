/*
 * Bridges native ad presentation to a JavaScript controller: native code evaluates
 * HYPRPresentationController functions, and JS calls back into this object, which is exposed to
 * the engine as HYPRPresentationListener. Each JS callback launches a coroutine in the supplied
 * scope, named after this controller, and hands the work to a presenter or notifier object.
 * onDisplayAd parses the offer JSON into an ad model, stores the resulting ad controller in
 * Registry and starts the offer viewer activity. adDismissed clears those Registry slots before
 * telling JS.
 */
package app.presentation

import android.content.Context
import android.content.Intent
import app.client.ClientErrorController
import app.draratix.actions.Registry
import app.imagecache.CallResult
import app.imagecache.ErrorType
import app.imagecache.FailureResult
import app.imagecache.ValueHolder
import app.imagecache.getNullableString
import app.init.ApplicationModule
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog
import footer.FooterModel
import footer.FooterModelParser
import app.ad.AdDescriptor
import app.ad.AdModel
import app.ad.MraidAdModel
import app.ad.Orientation
import app.ad.WebTrafficAdModel
import app.js.JsEngine
import app.placement.PlacementImpl
import org.json.JSONException
import org.json.JSONObject
import app.bridge.WebViewEventReporter
import webtraffic.WebTrafficHeaderParser
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class DefaultPresentationController(
    val applicationModule: ApplicationModule,
    val clientErrorController: ClientErrorController,
    val context: Context,
    override val jsEngine: JsEngine,
    val presentationDelegator: PresenterDelegate,
    scope: CoroutineScope
) : CoroutineScope by scope + CoroutineName("DefaultPresentationController"),
    PresentationController,
    EventBroadcaster,
    JsBridge {

    init {
        // Exposing the listener at construction means it already exists before initialize() or
        // showAd() can make JS call back.
        jsEngine.exposeObject("HYPRPresentationListener", this)
    }

    override fun initialize() {
        jsEngine.evaluate("HYPRPresentationController.initialize();")
    }

    /** JS decides what an ad show becomes and answers through the listener methods below. */
    override fun showAd(placement: PlacementImpl) {
        // JSONObject.quote turns the name into an escaped JSON string literal, so a name
        // containing quotes still reaches JS as one argument.
        jsEngine.evaluate("HYPRPresentationController.showAd(${JSONObject.quote(placement.placementName)});")
    }

    override fun adDismissed(isCampaignCompleted: Boolean) {
        // Drop any presenters held for the ad that was just dismissed
        Registry.offerViewerModule = null
        Registry.requiredInfoDependencies = null
        Registry.noOffersScope = null
        // The slots are cleared before this call, so Registry is already empty while JS handles
        // the dismissal.
        jsEngine.evaluate("HYPRPresentationController.adDismissed($isCampaignCompleted);")
    }

    /**
     * The listener methods below return at once; their work runs in a coroutine launched in this
     * controller's scope, so the JS caller does not wait for it.
     */
    @RetainMethodSignature
    override fun showNoAd(uiComponentsString: String) {
        launch {
            NoOffersActivityLauncher(this@DefaultPresentationController, uiComponentsString).run()
        }
    }

    @RetainMethodSignature
    override fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String) {
        launch {
            RequiredInfoPresenter(this@DefaultPresentationController, requiredInfoString, uiComponentsString).present()
        }
    }

    @RetainMethodSignature
    override fun adFinished(placementName: String) {
        launch {
            // A finished ad uses the rewarded close notifier, while adCanceled uses the plain
            // close notifier.
            AdClosedRewardedNotifier(this@DefaultPresentationController, placementName).run()
        }
    }

    @RetainMethodSignature
    override fun adCanceled(placementName: String) {
        launch {
            AdClosedNotifier(this@DefaultPresentationController, placementName).run()
        }
    }

    @RetainMethodSignature
    override fun adStarted(placementName: String) {
        launch {
            AdStartedNotifier(this@DefaultPresentationController, placementName).run()
        }
    }

    @RetainMethodSignature
    override fun adRewarded(placementName: String, rewardText: String, rewardQuantity: Int) {
        launch {
            AdRewardedNotifier(
                this@DefaultPresentationController,
                placementName,
                rewardText,
                rewardQuantity
            ).run()
        }
    }

    @RetainMethodSignature
    override fun adDisplayError(placementName: String, errorMsg: String) {
        launch {
            // The notifier takes the error message before the placement name, the reverse of this
            // method's parameter order.
            AdDisplayErrorNotifier(this@DefaultPresentationController, errorMsg, placementName).run()
        }
    }

    override fun onDisplayAd(viewModelId: String, viewType: String, offerJson: String) {
        // Only a parsed model opens the viewer. On a parse failure, getAdModel has already
        // reported the error, and the ad is dismissed with isCampaignCompleted false.
        when (val adModel = getAdModel(offerJson)) {
            is ValueHolder -> {
                val offerIntent = Intent(context, DraraTixOfferViewerActivity::class.java)
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                offerIntent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK

                // The offer view model is not removed from the JS side on destroy
                val adViewModel = ViewModelBridge(jsEngine, viewModelId, null)
                // The intent carries no extras; the ad controller is placed in Registry before the
                // activity is started.
                Registry.offerViewerModule = applicationModule.createAdController(
                    applicationModule,
                    adModel.value,
                    this@DefaultPresentationController,
                    adViewModel,
                    WebViewEventReporter(adViewModel)
                )

                context.startActivity(offerIntent)
            }
            is FailureResult -> launch { adDismissed(false) }
        }
    }

    /**
     * Chooses the model by "type": "web_traffic" builds a WebTrafficAdModel with a header and
     * footer, "mraid" builds an MraidAdModel, and any other type yields the bare AdDescriptor. A
     * missing "type" throws JSONException, which is reported and returned as a FailureResult.
     */
    private fun getAdModel(adData: String): CallResult<AdModel> {
        return try {
            val offerJsonObject = JSONObject(adData)
            val placementType = offerJsonObject.getString("type")
            // Only "portrait" and "landscape" restrict orientation; a missing or unrecognised
            // value, such as "sensor", gives ANY.
            val orientation = when (offerJsonObject.optString("allowed_orientation", "")) {
                "portrait" -> Orientation.PORTRAIT
                "landscape" -> Orientation.LANDSCAPE
                else -> Orientation.ANY
            }
            val userAgent = offerJsonObject.getNullableString("user_agent")
            val adDescriptor = AdDescriptor(placementType, orientation, userAgent)

            val adModel: AdModel = when (placementType) {
                "web_traffic" -> {
                    // optJSONObject returns null when the key is absent, so in that case the
                    // header parser receives null.
                    val header = offerJsonObject.optJSONObject("web_traffic_header")
                        .let(WebTrafficHeaderParser::parse)

                    val footerObject = offerJsonObject.optJSONObject("footer")
                    val templateFooter: FooterModel = FooterModel.defaultFooter
                    val customFooter: FooterModel = FooterModelParser.parse(footerObject)

                    // The footer may take its title from the web traffic header
                    if (customFooter.usesHeaderTitle) {
                        customFooter.title = header.title
                    }
                    WebTrafficAdModel(adDescriptor, header, customFooter)
                }
                "mraid" -> MraidAdModel(adDescriptor);
                else -> adDescriptor
            }
            ValueHolder(adModel)
        } catch (e: RuntimeException) {
            DraraTixLog.e("Exception was thrown parsing Ad: ", e)
            clientErrorController.reportError(
                ErrorType.HYPRErrorTypeJSONParsingFailure,
                e.message ?: e.toString(),
                2
            )
            FailureResult("Runtime exception thrown while parsing ad", 0, e)
        } catch (e: JSONException) {
            DraraTixLog.e("Exception was thrown parsing Ad: ", e)
            clientErrorController.reportError(
                ErrorType.HYPRErrorTypeJSONParsingFailure,
                e.message!!,
                2
            )
            FailureResult("JSON Exception thrown while parsing ad", 0, e)
        }
    }
}
