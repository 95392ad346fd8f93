/*
 * Parses a web-traffic header JSON object into an immutable WebTrafficHeader, with a default for
 * each missing key, and defines the view interface that shows it. A null object parses like an
 * empty one, so every field except progressColor gets a value. Colours stay hex strings for the
 * view side to turn into ints. The presenter only holds the view and the parsed header, which it
 * exposes under three names.
 */
package webtraffic

import org.json.JSONObject

/** The header of a web-traffic offer ("web_traffic_header"); colours are hex strings. */
internal data class WebTrafficHeader(
    val title: String,
    val pageCountColor: String,
    val progressColor: String?,
    val closeButtonColor: String,
    val textColor: String,
    val nextButtonText: String,
    val nextButtonBackgroundColor: String,
    val nextButtonWidth: Int,
    val nextButtonHeight: Int,
    val finishButtonText: String,
    val finishButtonBackgroundColor: String,
    val finishButtonWidth: Int,
    val finishButtonHeight: Int
)

internal object WebTrafficHeaderParser {
    fun parse(json: JSONObject?): WebTrafficHeader {
        // Null is treated as {}: the title becomes empty text and the other fields take the
        // defaults below.
        val o = json ?: JSONObject()
        return WebTrafficHeader(
            o.optString("title"),
            o.optString("page_count_color", "FFFFFF"),
            if (o.has("progress_color")) o.getString("progress_color") else null,
            o.optString("close_button_color", "FFFFFF"),
            o.optString("text_color", "FFFFFF"),
            o.optString("next_button_text", "Next"),
            o.optString("next_button_background_color", "4CAF50"),
            o.optInt("next_button_width", 80),
            o.optInt("next_button_height", 32),
            o.optString("finish_button_text", "Finish"),
            o.optString("finish_button_background_color", "4CAF50"),
            o.optInt("finish_button_width", 80),
            o.optInt("finish_button_height", 32)
        )
    }
}

/** The header bar of the web-traffic offer viewer. */
internal interface WebTrafficHeaderView {
    fun setTitleText(text: String)
    fun setPageCount(page: Int, color: Int)
    fun setPageCountState(page: Int, color: Int)
    fun hidePageCount()
    fun showCountDown(text: String)
    fun hideCountDown()
    fun showProgressSpinner(color: Int? = null)
    fun hideProgressSpinner()
    fun showCloseButton(color: Int)
    fun hideCloseButton()
    fun showNextButton(text: String, backgroundColor: Int, textColor: Int, width: Int, height: Int)
    fun hideNextButton()
    fun showFinishButton(text: String, backgroundColor: Int, textColor: Int, width: Int, height: Int)
    fun hideFinishButton()
}

/** The header's view and model; the actions name the model headerData, model or webTrafficHeader. */
internal class WebTrafficHeaderPresenter(val view: WebTrafficHeaderView, val headerData: WebTrafficHeader) {
    val model: WebTrafficHeader get() = headerData
    val webTrafficHeader: WebTrafficHeader get() = headerData
}
