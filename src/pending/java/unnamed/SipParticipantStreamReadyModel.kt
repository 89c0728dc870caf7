package unnamed

/**
 * Field names map to participantId and conferenceId in serialized form.
 */
data class SipParticipantStreamReadyModel(@field:Qwa("participantId")
                var participantId: String,
                @field:Qwa("conferenceId")
                var conferenceId: String
)
