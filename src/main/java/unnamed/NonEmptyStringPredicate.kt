/*
 * Rx predicate passing strings of length one or more, including whitespace-only ones.
 */
package unnamed

import io.reactivex.functions.Predicate

object NonEmptyStringPredicate : Predicate<String> {
    @Throws(Exception::class) override fun test(it: String): Boolean {
        return it.isNotEmpty()
    }
}
