package unnamed

/** Motion detection on a Hello was started or stopped. */
class StreamStateEvent(val helloDeviceId: Int, val isStarted: Boolean)
