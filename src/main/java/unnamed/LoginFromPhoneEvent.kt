/*
 * An immutable value holding a login token and a session id; neither can be read from outside.
 */
package unnamed

data class LoginFromPhoneEvent(private val token: String, private val sessionId: String)
