/*
 * Generic Kotlin function type whose implementers return a result from getResult.
 */
package unnamed

interface ResultCallback4<R> : kotlin.Function<R> {
    fun getResult(): R
}
