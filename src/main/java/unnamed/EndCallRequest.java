/*
 * Carries the participant and conference ids for leaving a conference. Both are set once in the
 * constructor, with no check for null.
 */
package unnamed;

/** Payload of "conference.leave" / "conference.helloDevice.leave". */
public class EndCallRequest {
    private String participantId;
    private String conferenceId;

    /**
     * The argument order matters: the participant comes first, then the conference.
     */
    public EndCallRequest(String participantId, String conferenceId) {
        this.participantId = participantId;
        this.conferenceId = conferenceId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getConferenceId() {
        return conferenceId;
    }
}
