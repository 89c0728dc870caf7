package unnamed;

/**
 * Payload of "conference.participantLeft": who left (participantId), the participant the event is
 * addressed about (actioneeParticipantId) and whether the conference ended with it.
 */
public class ParticipantLeftEvent {
    private String conferenceId;
    private String participantId;
    private String actioneeParticipantId;
    private boolean conferenceEnded;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getActioneeParticipantId() {
        return actioneeParticipantId;
    }

    public boolean ifConferenceEnded() {
        return conferenceEnded;
    }
}
