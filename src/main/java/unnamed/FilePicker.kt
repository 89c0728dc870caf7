package unnamed

/** Where an attachment's file is. */
object FilePicker {
    /** The file name's extension, in lower case; empty when it has none. */
    @JvmStatic
    fun sanitize(name: String?): String = name?.substringAfterLast('.', "")?.toLowerCase() ?: ""

    /** Whether the url is on a server (to be downloaded) rather than a file on this device. */
    @JvmStatic
    fun isDownloadable(url: String?): Boolean = url != null && (url.startsWith("http://") || url.startsWith("https://"))
}
