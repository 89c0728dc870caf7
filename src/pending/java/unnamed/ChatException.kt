/*
 * Declares an open, extendable class that inherits everything from CollectionUtils and adds
 * nothing.
 */
package unnamed

open class ChatException : CollectionUtils()
