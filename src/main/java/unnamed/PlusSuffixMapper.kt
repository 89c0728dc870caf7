package unnamed

import io.reactivex.functions.Function

/**
 * Drops a leading plus sign, as phone numbers are searched without it.
 */
object PlusSuffixMapper  : Function<String, String> {
    override fun apply(number: String): String {
        return number.removePrefix("+")
    }
}
