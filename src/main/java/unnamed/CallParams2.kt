package unnamed

import com.google.gson.annotations.SerializedName
import org.webrtc.SessionDescription

/**
 * An SDP offer or answer between two participants of a conference: sent with the sender as
 * participantId and the peer as toParticipantId; a received one names its sender in participantId.
 */
class CallParams2(@SerializedName("participantId") var fromUserId: String = "",
                  @SerializedName("toParticipantId") var toParticipantId: String? = null,
                  @SerializedName("sdp") var sdp: SessionDescription? = null,
                  @SerializedName("callType") var callType: Int = CallType.Video.canonicalForm(),
                  @SerializedName("conferenceId") var conferenceId: String? = null,
                  @SerializedName("isIceRestart") var isIceRestart: Boolean = false) {

    @SerializedName("isForScreenShare")
    var isForScreenShare: Boolean = false

    @SerializedName("sendIceWithSdp")
    var isSendIceWithSdp: Boolean = false

    override fun toString(): String =
        "CallParams2(from=$fromUserId, to=$toParticipantId, conferenceId=$conferenceId, screen=$isForScreenShare, iceRestart=$isIceRestart)"
}
