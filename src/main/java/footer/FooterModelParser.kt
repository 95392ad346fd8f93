/*
 * Turns a footer JSON object into a FooterUIModel with text, background color, minimum height and
 * up to two icons taken from the first two entries of an "images" array. Absent optional keys fall
 * back to defaults. A non-array "images" value, or an icon lacking portrait_url, throws
 * JSONException.
 */
package footer

import org.json.JSONException
import org.json.JSONObject

internal object FooterModelParser {
    @JvmStatic
    @Throws(JSONException::class)
    fun parse(footerObj: JSONObject?): FooterUIModel {
        if (footerObj == null) {
            return FooterUIModel.EMPTY
        }

        var icon1: FooterImageInfo? = null
        var icon2: FooterImageInfo? = null
        if (footerObj.has("images")) {
            val imagesArray = footerObj.getJSONArray("images")
            // optJSONObject returns null for an index past the end or for a non-object entry, so a
            // one-entry array yields only icon1.
            val icon1ImgObj = imagesArray.optJSONObject(0)
            val icon2ImgObj = imagesArray.optJSONObject(1)

            val icon1Obj = icon1ImgObj?.optJSONObject("image")
            if (icon1Obj != null) {
                val url: String = icon1Obj.getString("portrait_url")
                // Size defaults to 15 by 15 when absent, and a missing link becomes the empty
                // string.
                val height = icon1Obj.optInt("height", 15)
                val width = icon1Obj.optInt("width", 15)
                val link = icon1Obj.optString("link")
                icon1 = FooterImageInfo(url, height, width, link)
            }

            val icon2Obj = icon2ImgObj?.optJSONObject("image")
            if (icon2Obj != null) {
                val url: String = icon2Obj.getString("portrait_url")
                val height = icon2Obj.optInt("height", 15)
                val width = icon2Obj.optInt("width", 15)
                val link = icon2Obj.optString("link")
                icon2 = FooterImageInfo(url, height, width, link)
            }
        }

        return FooterUIModel(
            footerObj.optString("text"),
            footerObj.optString("background_color", null),
            footerObj.optInt("min_height", 51),
            icon1,
            icon2
        )
    }
}
