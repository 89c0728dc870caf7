package unnamed

import java.util.ArrayList

class MediaItem {
    /**
     * Fields start as empty values so they are never null even when a key is absent.
     */
    @Qwa("originalUrl")
    var originalUrl: String = ""
    @Qwa("fileName")
    var fileName: String = ""
    @Qwa("extension")
    var extension: String = ""
    @Qwa("thumbnails")
    var thumbnails: ArrayList<Any> = ArrayList<Any>()
}
