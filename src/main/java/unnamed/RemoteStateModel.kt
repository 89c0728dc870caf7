package unnamed

/** Camera and microphone toggles to send to the other side. */
class RemoteStateModel(val isVideoEnabled: Boolean, val isAudioEnabled: Boolean)
