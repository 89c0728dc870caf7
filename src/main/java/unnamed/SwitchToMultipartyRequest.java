package unnamed;

/** Payload of "conference.switchToMultiparty": turn a one-to-one call into a group call. */
public class SwitchToMultipartyRequest {
    private String conferenceId;
    private String participantId;

    public SwitchToMultipartyRequest(String conferenceId, String participantId) {
        this.conferenceId = conferenceId;
        this.participantId = participantId;
    }
}
