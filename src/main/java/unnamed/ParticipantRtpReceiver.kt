/*
 * Pairs a participant id string with a WebRTC RtpReceiver; it holds no logic of its own.
 */
package unnamed

import org.webrtc.RtpReceiver

class ParticipantRtpReceiver(
    val participantId: String,
    val rtpReceiver: RtpReceiver
)
