/*
 * Rx mapper that turns each CharSequence, such as text-change input, into a String.
 */
package unnamed

import io.reactivex.functions.Function

object CharSequenceToString : Function<CharSequence, String> {
    override fun apply(textChangeEvent: CharSequence): String {
        return textChangeEvent.toString()
    }
}
