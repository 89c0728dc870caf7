package unnamed

/** Stop the live broadcast running on a Hello device. */
class LiveStreamStopEvent(val helloDeviceId: Int, val userId: Int)
