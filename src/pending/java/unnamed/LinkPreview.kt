package unnamed

open class LinkPreview {

    @Qwa("link")
    var link = ""

    @Qwa("title")
    var title = ""

    @Qwa("description")
    var description = ""

    @Qwa("imageUrl")
    var imageUrl = ""

    /**
     * The link and imageUrl fields are not checked; either title or description suffices.
     */
    fun linkAttributesNotEmpty(): Boolean = title.isNotEmpty() || description.isNotEmpty()

}
