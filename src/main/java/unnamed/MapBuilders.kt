package unnamed

import java.util.HashMap

/**
 * Creates a new [HashMap] with the specified [pairs] as contents.
 *
 * If multiple pairs have the same key, the resulting map will contain the value from the last of those pairs.
 */
fun <K, V> mapOf(vararg pairs: Pair<K, V>): HashMap<K, V> =
        (HashMap<K, V>(mapCapacity(pairs.size)).apply { putAll(pairs) })


/**
 * Example: 2 entries give capacity 3; 9 entries give 12, which holds 9 under the 0.75 load factor
 * without resizing.
 */
private fun mapCapacity(expectedSize: Int): Int {
    // Initial capacity large enough for expectedSize entries under the default load factor.
    if (expectedSize < 3) {
        return expectedSize + 1
    }
    // At or above 2^30 the growth formula would overflow Int, so the maximum is used instead.
    if (expectedSize < 1 shl 30) {
        return expectedSize + expectedSize / 3
    }
    return Int.MAX_VALUE
}


private fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>): Unit {
    for ((key, value) in pairs) {
        // Pairs are put in order, so a later duplicate key overwrites the earlier value.
        put(key, value)
    }
}
