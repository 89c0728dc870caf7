package unnamed;

import java.util.List;

/**
 * Reply to "conference.getStatus" / "conference.participantReconnect": whether the conference is
 * active, full, this client's member state and the participants to offer to.
 */
public class ConferenceStatusResponse {
    private String conferenceId;
    private boolean isActive;
    private boolean limitReached;
    private int myState;
    public List<UserModel> participants;
    public List<UserModel> waitingParticipants;

    public String getConferenceId() {
        return conferenceId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean getLimitReached() {
        return limitReached;
    }

    public int getMyState() {
        return myState;
    }

    public List<UserModel> getParticipants() {
        return participants;
    }

    /** Payload of "conference.helloDevice.stateChanged": a HELLO device joined or left a conference. */
    public static class ConferenceStatusUpdate {
        private int helloDeviceId;
        private boolean isActive;

        public int getHelloDeviceId() {
            return helloDeviceId;
        }

        public boolean isActive() {
            return isActive;
        }
    }
}
