package unnamed

import com.google.gson.annotations.SerializedName

/** A participant of a conference, as sent when declining or not answering. */
class ParticipantCallInfo(@SerializedName("participantId") val participantId: String? = null,
                          @SerializedName("conferenceId") val conferenceId: String? = null)
