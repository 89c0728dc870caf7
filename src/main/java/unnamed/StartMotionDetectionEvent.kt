package unnamed

/** Start motion detection on a Hello. */
class StartMotionDetectionEvent(val helloDeviceId: Int)
