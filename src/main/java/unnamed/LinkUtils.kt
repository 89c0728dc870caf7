package unnamed

/**
 * Link text as it is opened: without surrounding blanks.
 */
object LinkUtils {
    fun sanitize(url: String?): String = url?.trim() ?: ""

    /** The first web address in the text, without the words around it. */
    fun removeTextNear(text: String): String {
        val matcher = android.util.Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) matcher.group() else text
    }
}
