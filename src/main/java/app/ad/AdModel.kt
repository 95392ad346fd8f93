/*
 * Models a parsed offer. AdDescriptor holds the fields every offer shares, and the MRAID and
 * web-traffic models take type and userAgent from it by Kotlin class delegation, adding only their
 * own parts; UiComponents just keeps the JSON it is given.
 */
package app.ad

import footer.FooterUIModel
import org.json.JSONObject
import webtraffic.WebTrafficHeader

/** An offer as onDisplayAd parses it. */
interface AdModel {
    val type: String
    val userAgent: String?
}

internal enum class Orientation { PORTRAIT, LANDSCAPE, ANY }

/** The fields every offer has; an offer of an unknown type is only this. */
internal data class AdDescriptor(
    override val type: String,
    val orientation: Orientation,
    override val userAgent: String?
) : AdModel

/**
 * Adds nothing to its descriptor and differs from it only by class.
 */
internal class MraidAdModel(descriptor: AdDescriptor) : AdModel by descriptor

internal class WebTrafficAdModel(
    descriptor: AdDescriptor,
    val header: WebTrafficHeader,
    val footer: FooterUIModel
) : AdModel by descriptor

/** The UI texts JS hands with a screen (no-offers, required information). */
class UiComponents(val json: JSONObject)
