/*
 * Declares a callable that takes two arguments and returns one result through apply.
 */
package unnamed

internal interface BiFunctionWithResult <in P1, in P2, out R> : Function<R> {
    fun apply(v1: P1, v2: P2): R
}
