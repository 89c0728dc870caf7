/*
 * Combines ResultContract and tec over the same type parameter R without adding members.
 */
package unnamed

interface MergedSequence<R> : ResultContract<R>, tec<R>
