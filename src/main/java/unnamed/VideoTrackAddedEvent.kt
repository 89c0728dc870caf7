package unnamed

import org.webrtc.RtpReceiver

/** A remote video track arrived from [participantId]. */
class VideoTrackAddedEvent(val participantId: String, val rtpReceiver: RtpReceiver) {
    override fun toString(): String = "VideoTrackAddedEvent(participantId=$participantId)"
}
