package unnamed;

/** Payload of "conference.newParticipant": the participant who joined the conference. */
public class NewParticipantEvent {
    private String conferenceId;
    private UserModel participant;
    private Options options;

    public String getConferenceId() {
        return conferenceId;
    }

    public UserModel getParticipant() {
        return participant;
    }

    public Options getOptions() {
        return options;
    }

    /** Whether this client makes the WebRTC offer to the participant who joined. */
    public static class Options {
        private boolean shouldSendOffer;

        public boolean shouldSendOffer() {
            return shouldSendOffer;
        }
    }
}
