/*
 * Mutable payload filled through setters before sending. It carries the conference and participant
 * ids and the audio, video and screen flags. Each flag stays false unless its setter is called,
 * and each id stays null unless set.
 */
package unnamed;

/** Payload of "conference.participantReconnect": rejoin a call after the socket came back. */
public class ParticipantReconnectRequest {
    private String conferenceId;
    private String participantId;
    private boolean audio;
    private boolean video;
    private boolean screen;

    public void setConferenceID(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        // Prints every field, with an unset id shown as "null".
        return "ParticipantReconnectRequest{conferenceId=" + conferenceId + ", participantId=" + participantId
                + ", audio=" + audio + ", video=" + video + ", screen=" + screen + "}";
    }
}
