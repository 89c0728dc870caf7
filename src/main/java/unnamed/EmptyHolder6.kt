/*
 * Open class with no members, so it can only serve as a base type.
 */
package unnamed

open class EmptyHolder6
