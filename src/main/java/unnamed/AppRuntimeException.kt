/*
 * An open unchecked exception with no message or cause, so subclasses can add their own meaning.
 */
package unnamed

open class AppRuntimeException : RuntimeException()
