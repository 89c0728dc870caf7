/*
 * An open class with no members that other classes may extend.
 */
package unnamed

open class PlaceholderMarker
