/*
 * Compares two char sequences as strings. Both must be non-null Strings, or the cast throws.
 */
package unnamed

import java.util.Comparator

object StringComparator : Comparator<CharSequence> {
    override fun compare(a: CharSequence?, b: CharSequence?): Int = (a as String).compareTo(b as String)
}
