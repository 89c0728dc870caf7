package unnamed;

/**
 * Body of ConversationService.updateMute: whether the conversation is muted, and for how long.
 */
public class MuteRequest {
    private boolean isMuted;
    private MuteDuration mutePeriod;

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public MuteDuration getMutePeriod() {
        return mutePeriod;
    }

    public void setMutePeriod(MuteDuration mutePeriod) {
        this.mutePeriod = mutePeriod;
    }
}
