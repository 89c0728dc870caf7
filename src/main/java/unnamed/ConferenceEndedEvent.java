package unnamed;

/** Payload of "conference.ended": the conference that ended and why. */
public class ConferenceEndedEvent {
    private String conferenceId;
    private int reason;

    public String getConferenceId() {
        return conferenceId;
    }

    public int getReason() {
        return reason;
    }
}
