package unnamed

/**
 * Both fields are lateinit and throw if read before deserialization fills them.
 */
class ConferenceWaitingData {

    @Qwa("conferenceId")
    lateinit var conferenceId: String

    @Qwa("waitingParticipant")
    lateinit var waitingParticipant: Participant2
}
