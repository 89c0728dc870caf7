package unnamed

import com.google.gson.annotations.SerializedName

/** The initiator stopped the conference. */
class ConferenceEndRequest(@SerializedName("conferenceId") val conferenceId: String? = null,
                           @SerializedName("participantId") val participantId: String? = null)
