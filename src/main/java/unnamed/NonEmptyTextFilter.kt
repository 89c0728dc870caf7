/*
 * Predicate that passes a string only if it has at least one character; whitespace counts as a
 * character.
 */
package unnamed

import io.reactivex.functions.Predicate

object NonEmptyTextFilter : Predicate<String> {

    override fun test(text: String): Boolean {
        return text.isNotEmpty()
    }

}
