/*
 * Rx filter that passes only text with at least one character, where whitespace counts as a
 * character.
 */
package unnamed

import io.reactivex.functions.Predicate

object NonEmptyTextPredicate : Predicate<CharSequence> {
    override fun test(t: CharSequence): Boolean {
        return t.isNotEmpty()
    }

}
