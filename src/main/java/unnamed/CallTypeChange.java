/*
 * Immutable record of one participant's media switch. The three flags are independent, so nothing
 * here stops several from being true at once, or all from being false.
 */
package unnamed;

/**
 * A participant switched between audio, video and screen sharing.
 */
public class CallTypeChange {
    /**
     * The constructor does not check this for null.
     */
    private final String participantId;
    private final boolean audio;
    private final boolean video;
    private final boolean screen;

    public CallTypeChange(String participantId, boolean audio, boolean video, boolean screen) {
        this.participantId = participantId;
        this.audio = audio;
        this.video = video;
        this.screen = screen;
    }

    public String getParticipantId() {
        return participantId;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isScreen() {
        return screen;
    }
}
