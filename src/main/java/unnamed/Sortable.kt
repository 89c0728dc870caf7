/*
 * Memberless marker interface whose type parameter must be comparable to itself; a nullable type
 * is allowed.
 */
package unnamed

interface Sortable<T : Comparable<in T>?>
