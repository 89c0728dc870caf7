/*
 * Yields start, start plus step and so on until it returns end, then stops; for start 1, end 5,
 * step 2 it gives 1, 3, 5.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(
    start: Int,
    private val end: Int,
    step: Int
) : IntIterator() {
    private val step: Int = step
    /**
     * Empty when start is already past end in the step's direction, e.g. start 5, end 1, step 1.
     */
    private var hasNextFlag = if (this.step > 0) start <= end else start >= end
    private var next = if (this.hasNextFlag) start else end

    override fun hasNext(): Boolean = this.hasNextFlag

    override fun nextInt(): Int {
        val currentValue = this.next
        if (currentValue == this.end) {
            if (!hasNextFlag) throw NoSuchElementException()
            this.hasNextFlag = false
        } else {
            this.next += this.step
        }
        return currentValue
    }
}
