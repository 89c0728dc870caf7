/*
 * Pairs translated text with its language, read from JSON keys text and to; both default empty.
 */
package unnamed

data class Translation(
    @field:SerializedName("text")
    val content: String = "",
    @field:SerializedName("to")
    val language: String = ""
)
