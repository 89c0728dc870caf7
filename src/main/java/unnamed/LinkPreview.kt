/*
 * Gson-mapped link preview data whose fields all default to empty strings.
 */
package unnamed

open class LinkPreview {

    @SerializedName("link")
    var link = ""

    @SerializedName("title")
    var title = ""

    @SerializedName("description")
    var description = ""

    @SerializedName("imageUrl")
    var imageUrl = ""

    /**
     * Only title and description count, so a preview with just an image URL returns false.
     */
    fun linkAttributesNotEmpty(): Boolean = title.isNotEmpty() || description.isNotEmpty()

}
