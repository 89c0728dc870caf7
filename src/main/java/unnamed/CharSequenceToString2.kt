/*
 * Stateless RxJava mapping function turning any CharSequence into its String form.
 */
package unnamed

import io.reactivex.functions.Function

object CharSequenceToString2 : Function<CharSequence, String> {
    override fun apply(it: CharSequence): String {
        return it.toString()
    }

}
