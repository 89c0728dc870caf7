/*
 * Iterator that walks an array in index order.
 */
package unnamed

import java.util.NoSuchElementException

class mfc<T>(private val array: Array<T>): Iterator<T>{
    private var index: Int = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try{
            return array[index++]
        }catch (e: ArrayIndexOutOfBoundsException){
            // Undoes the increment, so a failed call leaves the index at the array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
