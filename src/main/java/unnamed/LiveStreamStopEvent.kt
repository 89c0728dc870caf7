package unnamed

/** Stop the live broadcast running on a Hello device. */
open class LiveStreamStopEvent(val helloDeviceId: Int, val userId: Int)
