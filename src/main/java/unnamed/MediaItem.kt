/*
 * JSON-mapped media entry whose fields default to empty strings and an empty thumbnail list until
 * they are set.
 */
package unnamed

import java.util.ArrayList

class MediaItem {
    @SerializedName("originalUrl")
    var originalUrl: String = ""
    @SerializedName("fileName")
    var fileName: String = ""
    @SerializedName("extension")
    var extension: String = ""
    @SerializedName("thumbnails")
    var thumbnails: ArrayList<Any> = ArrayList<Any>()
}
