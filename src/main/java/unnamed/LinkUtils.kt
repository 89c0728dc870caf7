package unnamed

/**
 * Link text as it is opened: without surrounding blanks.
 */
object LinkUtils {
    fun sanitize(url: String?): String = url?.trim() ?: ""
}
