package unnamed

/**
 * Creates a Pair from two values.
 */
object PairFactory {

    /**
     * Returns a new Pair holding the two values in the order given.
     */
    fun <A, B> of(first: A, second: B): Pair<A, B> {
        return Pair(first, second)
    }

}
