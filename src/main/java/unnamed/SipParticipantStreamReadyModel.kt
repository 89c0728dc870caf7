/*
 * Holds a participant id and a conference id, serialized under JSON keys of the same names.
 */
package unnamed

data class SipParticipantStreamReadyModel(@field:SerializedName("participantId")
                var participantId: String,
                @field:SerializedName("conferenceId")
                var conferenceId: String
)
