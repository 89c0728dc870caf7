/*
 * Contract for a sender that delivers a message to a recipient and can be stopped.
 */
package unnamed

interface StoppableSender {
	fun send(message: String, recipient: String)
	fun stop()
}
