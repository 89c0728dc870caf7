/*
 * Closed Int range built on a step-1 IntProgression, with start and endInclusive mapped to first
 * and last. Every empty range equals every other empty range and hashes to -1, so IntRange(5, 2)
 * equals EMPTY (1..0). A non-empty 2..5 hashes to 31*2+5 = 67.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

class IntRange(start: Int, endInclusive: Int)
    : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val endInclusive: Int
        get() = last

    override val start: Int
        get() = first

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
