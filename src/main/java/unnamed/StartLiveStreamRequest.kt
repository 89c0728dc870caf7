package unnamed

/** The remote's "Go Live" tile for a Hello that is not broadcasting: opens the live stream screen as [LiveStreamStartEvent] does. */
class StartLiveStreamRequest(helloDeviceId: Int, userId: Int) : LiveStreamStartEvent(helloDeviceId, userId)
