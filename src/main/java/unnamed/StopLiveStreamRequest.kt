package unnamed

/** The remote's "Go Live" tile for a Hello that is broadcasting: stops its broadcast as [LiveStreamStopEvent] does. */
class StopLiveStreamRequest(helloDeviceId: Int, userId: Int) : LiveStreamStopEvent(helloDeviceId, userId)
