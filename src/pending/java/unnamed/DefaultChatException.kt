/*
 * Open subclass of ChatException that adds nothing of its own and can be extended further.
 */
package unnamed

open class DefaultChatException : ChatException()
