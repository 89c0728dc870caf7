/*
 * Gives each item a key of -1 when its connection status is 4 and 0 otherwise, then compares the
 * two keys with NullSafeComparator.
 */
package unnamed

import java.util.Comparator

class ConnectionStatusComparator : Comparator<SearchItem> {
	override fun compare(o1: SearchItem, o2: SearchItem): Int {
		var comp1 = 0
		if (o1.connectionStatus == 4) {
			comp1 = -1
		}
		var comp2 = 0
		if (o2.connectionStatus == 4) {
			comp2 = -1
		}
		return NullSafeComparator.compareNullable(comp1, comp2)
	}

}
