/*
 * Open class deriving from EmptyHolder3, with no members of its own.
 */
package unnamed

open class GenericException : EmptyHolder3()
