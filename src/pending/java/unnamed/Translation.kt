package unnamed

/**
 * Maps "text" and "to"; both default to an empty string.
 */
data class Translation(
    @field:Qwa("text")
    val content: String = "",
    @field:Qwa("to")
    val language: String = ""
)
