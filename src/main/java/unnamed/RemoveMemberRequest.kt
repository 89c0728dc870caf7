package unnamed

import com.google.gson.annotations.SerializedName

/** Removes [actioneeParticipantId] from the conference. */
class RemoveMemberRequest(@SerializedName("conferenceId") val conferenceId: String? = null,
                          @SerializedName("participantId") val participantId: String? = null,
                          @SerializedName("actioneeParticipantId") val actioneeParticipantId: String? = null)
