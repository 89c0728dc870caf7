package unnamed

import io.reactivex.functions.Function

/**
 * Maps a phone number through StringSearch with a plus sign.
 */
object PlusSuffixMapper  : Function<String, String> {
    override fun apply(number: String): String {
        return StringSearch.a(number, "+")
    }
}
