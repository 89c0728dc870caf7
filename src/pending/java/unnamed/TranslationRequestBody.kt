package unnamed

/**
 * The text defaults to empty when none is given.
 */
data class TranslationRequestBody(@Qwa("Text") val text: String = "")
