/*
 * Passes only strings that have at least one character.
 */
package unnamed

import io.reactivex.functions.Predicate

internal object NonEmptyStringPredicate2 : Predicate<String> {
  override fun test(string: String) = string.length > 0
}
