package unnamed

/** Stop motion detection on a Hello. */
class StopMotionDetectionEvent(val helloDeviceId: Int)
