/*
 * Function type with six parameter types and result R; it declares no invoke of its own.
 */
package unnamed

interface lfc<P1, P2, P3, P4, P5, P6, R> : Function<R>
