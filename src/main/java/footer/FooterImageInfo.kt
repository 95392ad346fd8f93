/*
 * Serializable record of one footer icon's image URL, pixel size and link.
 */
package footer

import java.io.Serializable

internal class FooterImageInfo (
    val portraitUrl: String,
    val height: Int,
    val width: Int,
    val link: String
): Serializable
