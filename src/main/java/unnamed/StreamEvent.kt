package unnamed

import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

/** New local tracks for the call. */
class StreamEvent(val audioTrack: AudioTrack?, val videoTrack: VideoTrack?)
