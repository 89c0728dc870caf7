package unnamed

import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

/** The local audio and video tracks of the call. */
class LocalStreamEvent(val audioTrack: AudioTrack?, val videoTrack: VideoTrack?)
