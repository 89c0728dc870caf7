/*
 * Copies a collection into an array by following its iterator rather than trusting size: the array
 * starts at size, grows by half when more elements arrive, and is trimmed when fewer do. The first
 * form builds a new Object array; the second fills the caller's array when it has room and
 * otherwise allocates one with the same component type.
 */
package unnamed

/**
 * One shared zero-length array is returned for every empty result, so callers get no fresh
 * instance.
 */
@PublishedApi
internal val EMPTY_ARRAY = arrayOfNulls<Any>(0)

@PublishedApi
internal fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) {
        return EMPTY_ARRAY
    } else {
        val iter = iterator()
        if (!iter.hasNext()) {
            return EMPTY_ARRAY
        } else {
            var result: Array<Any?> = arrayOfNulls(size)
            var i = 0

            while (true) {
                result[i++] = iter.next()
                if (i >= result.size) {
                    if (!iter.hasNext()) {
                        return result
                    } else {
                        // the collection yields more than its size: grow by half, capped near Int.MAX_VALUE
                        var newSize = (i * 3 + 1).ushr(1)
                        // This is true only when i*3+1 passes the unsigned 32-bit range; below
                        // that, ushr reads the wrapped product as unsigned, so i = 1,000,000,000
                        // still gives 1,500,000,000.
                        if (newSize <= i) {
                            if (i >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        result = result.copyOf(newSize)
                    }
                } else if (!iter.hasNext()) {
                    // Fewer elements than size: size 5 with 3 elements returns a copy of length 3.
                    return result.copyOf(i)
                }
            }
        }
    }
}

/**
 * A null array throws NullPointerException; otherwise the caller's array is filled when it holds
 * at least size slots.
 */
internal fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val result: Array<Any?> = array
    val size = size
    // An empty collection nulls slot 0 of a non-empty array and returns the caller's array itself.
    if (size == 0) {
        if (result.size > 0) {
            result[0] = null
        }

        return result
    } else {
        val iter = iterator()
        if (!iter.hasNext()) {
            if (result.size > 0) {
                result[0] = null
            }

            return result
        } else {
            // Once growth swaps result1 for a copy, the identity check below fails and a trimmed
            // copy is returned instead.
            @Suppress("UNCHECKED_CAST")
            var result1: Array<Any?> = if (size <= result.size) result else java.lang.reflect.Array.newInstance(
                result.javaClass.componentType as Class<*>, size
            ) as Array<Any?>
            var i = 0

            while (true) {
                result1[i++] = iter.next()
                if (i >= result1.size) {
                    if (!iter.hasNext()) {
                        return result1
                    } else {
                        var newSize = (i * 3 + 1).ushr(1)
                        if (newSize <= i) {
                            if (i >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        result1 = result1.copyOf(newSize)
                    }
                } else if (!iter.hasNext()) {
                    // With a 10-slot array and 4 elements, slots 0-3 are filled, slot 4 becomes
                    // null as the Collection.toArray(T[]) contract asks, and slots 5-9 keep their
                    // old contents.
                    if (result1 === result) {
                        result[i] = null

                        return result
                    }

                    return result1.copyOf(i)
                }
            }
        }
    }
}
