/*
 * Response model for the translations field, which stays null when absent.
 */
package unnamed

data class TranslationResponse(@field:SerializedName("translations")
                               val translations: List<Translation>? = null)
