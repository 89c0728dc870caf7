/*
 * Adds every element to the receiver, using addAll for Collections; returns true if any single add
 * changed it.
 */
package unnamed

open class Pec : Oec() {
    companion object {

        @JvmStatic
        fun <T> MutableCollection<in T>.a(elements: Iterable<T>): Boolean {
            if (elements is Collection) return this.addAll(elements)
            var result = false
            for (element in elements) if (this.add(element)) result = true
            return result
        }

    }
}
