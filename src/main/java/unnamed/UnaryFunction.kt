/*
 * Interface whose instances are callable as f(p1) through the invoke operator, returning R.
 */
package unnamed

interface UnaryFunction<P1,R> : Function<R> {

    operator fun invoke(p1: P1): R
}
