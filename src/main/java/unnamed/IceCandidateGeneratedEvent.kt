package unnamed

import org.webrtc.IceCandidate

/** A local ICE candidate was gathered for the peer [participantId]. */
class IceCandidateGeneratedEvent(val candidate: IceCandidate, val participantId: String, val isForScreensharingPeer: Boolean) {
    override fun toString(): String = "IceCandidateGeneratedEvent(participantId=$participantId, screen=$isForScreensharingPeer, candidate=$candidate)"
}
