/*
 * RxJava filter that lets a string through only when it is non-empty.
 */
package unnamed

import io.reactivex.functions.Predicate

internal object NonEmptyStringFilter : Predicate<String> {
    override fun test(s: String): Boolean {
        return s.isNotEmpty()
    }
}
