package unnamed

/**
 * Receives connection events; onStateChanged carries the new state as an int.
 */
interface ConnectionListener {
    /**
     * The device has connected
     */
    fun onConnected()

    /**
     * The device has disconnected
     */
    fun onDisconnected()

    /**
     * Current State of the connection has changed
     */
    fun onStateChanged(state: Int)

    /** The selected contacts' connection requests or invitations were sent (RequestSentConsumer). */
    fun onRequestsSent()

    /** Sending the connection requests failed (ConnectionRequestErrorHandler). */
    fun onSendRequestsFailed()

    /** Sending the invitations failed (InviteErrorHandler). */
    fun onInvitesFailed()
}
