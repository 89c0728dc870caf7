/*
 * Lets through only strings with at least one character.
 */
package unnamed

import io.reactivex.functions.Predicate

object NonEmptyPredicate : Predicate<String> {

    override fun test(it: String): Boolean = it.length > 0
}
