/*
 * Open subclass of LibraryBaseType with no members of its own.
 */
package unnamed

open class ExtendedBase : LibraryBaseType()
