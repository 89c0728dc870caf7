package unnamed

import com.google.gson.annotations.SerializedName

/** A called member did not answer or declined; the call screen removes them. */
class UserNotAnsweringEvent(@SerializedName("participantId") val participantId: String = "",
                            @SerializedName("conferenceId") val conferenceId: String = "") {
    override fun toString(): String = "UserNotAnsweringEvent(participantId=$participantId, conferenceId=$conferenceId)"
}
