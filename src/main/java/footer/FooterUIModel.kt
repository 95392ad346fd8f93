/*
 * Footer state for a web-traffic offer. title is another name for text, so setting either one
 * changes both. EMPTY and defaultFooter build a new hidden footer with no content on every read.
 */
package footer

/** The footer of a web-traffic offer; the title may be taken from the header. */
internal class FooterUIModel(
    var text: String?,
    val backgroundColor: String?,
    val minHeight: Int,
    val firstImage: FooterImageInfo?,
    val secondImage: FooterImageInfo?,
    val isHidden: Boolean = false,
    val usesHeaderTitle: Boolean = false
) {
    var title: String?
        get() = text
        set(value) { text = value }

    companion object {
        val EMPTY get() = FooterUIModel(null, null, 0, null, null, isHidden = true)
        val defaultFooter get() = EMPTY
    }
}

internal typealias FooterModel = FooterUIModel
