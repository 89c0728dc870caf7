package unnamed

/** Whether this client lost its connection during the call. */
class CallConnectionState(val isDisconnected: Boolean)
