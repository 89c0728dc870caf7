package unnamed

/** Open the live stream screen for a Hello device, broadcasting as [userId]. */
open class LiveStreamStartEvent(val helloDeviceId: Int, val userId: Int)
