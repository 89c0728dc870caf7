package unnamed

/**
 * Splits this char sequence into parts by [size] number of chars to return list of strings.
 *
 * The last part can have less elements than the given [size].
 */
public fun CharSequence.chunked(size: Int): List<String> {
    // Step equals size, so windows never overlap and a short last chunk is kept: "abcdefg" with
    // size 3 gives "abc", "def", "g".
    return chunked(size, size, true)
}

/**
 * Splits this char sequence into parts of [size] number of chars to return list of strings.
 *
 * The last part can have less elements than the given [size].
 *
 * It can be thought of as sliding a window of [size] characters over this char sequence with the step equal to [step] number of chars and
 * retrieving the contents of the window at each step.
 *
 * @param size the number of chars to take in each list
 * @param step the number by which the window moves on each step
 * @param partialWindows if `false`, partial windows won't be returned,
 * if `true`, the last list could contain fewer chars than the requested [size]
 */
public fun CharSequence.chunked(size: Int, step: Int, partialWindows: Boolean): List<String> {
    return chunkedTransform(size, step, partialWindows) { it.toString() }
}

/**
 * Splits this char sequence into parts of [size] number of chars, applies [transform] function to every part and returns a list of transformed
 * results.
 *
 * Returned list can contain less elements than the given [size].
 *
 * It can be thought of as sliding a window of [size] characters over this char sequence with the step equal to [step] number of chars and
 * retrieving the contents of the window at each step, then applying the [transform] function to the extracted window contents.
 *
 * @param size the number of chars to take in each partition
 * @param step the number by which the window moves on each step
 * @param partialWindows if `false`, partial windows won't be returned,
 * if `true`, the last list could contain less chars than the requested [size]
 */
public fun <R> CharSequence.chunkedTransform(size: Int, step: Int, partialWindows: Boolean, transform: (CharSequence) -> R): List<R> {
    SlidingWindowChecks.checkSizeAndStep(size, step)
    val thisSize = this.length
    // Capacity is length / step rounded up: length 10, step 3 gives (10 + 2) / 3 = 4 windows,
    // starting at 0, 3, 6 and 9.
    val resultCapacity = (thisSize + step - 1) / step
    val result = ArrayList<R>(resultCapacity)
    var index = 0
    // An empty sequence skips the loop and returns an empty list.
    while (index < thisSize) {
        var end: Int = index + size
        // A window running past the end either stops the loop or is cut at the end, depending on
        // partialWindows.
        if (end > thisSize) {
            if (!partialWindows) break
            end = thisSize
        }
        val window = subSequence(index, end)
        result.add(transform(window))
        // Moving by step rather than size lets windows overlap when step < size and skips chars
        // when step > size.
        index += step
    }
    return result
}
