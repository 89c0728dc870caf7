/*
 * Open subclass of SearchHelperBase that adds no members of its own.
 */
package unnamed

open class SearchBaseHelper: SearchHelperBase()
