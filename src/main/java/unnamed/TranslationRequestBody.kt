/*
 * Request body data class serializing its single text field under the name Text.
 */
package unnamed

data class TranslationRequestBody(@SerializedName("Text") val text: String = "")
