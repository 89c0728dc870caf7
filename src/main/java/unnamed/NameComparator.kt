/*
 * Orders elements by ContactItem name, so every compared element must be a ContactItem.
 */
package unnamed

class NameComparator<T> : Comparator<T> {
    override fun compare(o: T, o2: T): Int {
        val name = (o as ContactItem).name
        return compareValues(name, (o2 as ContactItem).name)
    }
}
