/*
 * Gson reads and writes each field under its annotated key. Every constructor argument has a
 * default, so one can be built naming only the fields it needs.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import org.webrtc.IceCandidate

/** An ICE candidate sent to, or received from, one peer of the conference. */
class IceCandidateEvent(@SerializedName("candidate") val candidate: IceCandidate? = null,
                        @SerializedName("participantId") val participantId: String? = null,
                        @SerializedName("toParticipantId") val toParticipantId: String? = null,
                        @SerializedName("conferenceId") val conferenceId: String? = null,
                        @SerializedName("isForScreensharingPeer") val isForScreensharingPeer: Boolean = false) {
    /**
     * The log text names the routing fields and leaves out the candidate itself.
     */
    override fun toString(): String =
        "IceCandidateEvent(participantId=$participantId, toParticipantId=$toParticipantId, conferenceId=$conferenceId, screen=$isForScreensharingPeer)"
}
