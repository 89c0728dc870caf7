/*
 * Sorts ImageItem values by time, largest first, by swapping the arguments to compareValues; other
 * types throw ClassCastException.
 */
package unnamed

import java.util.Comparator

internal class ItemComparator<T> : Comparator<T> {

  override fun compare(o: T, o1: T): Int {
    return compareValues((o1 as ImageItem).time, (o as ImageItem).time)
  }
}
