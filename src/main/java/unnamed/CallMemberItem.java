/*
 * Holds the state of one participant's tile, which is changed in place through setters as the call
 * progresses; the video track is supplied separately from the constructors.
 */
package unnamed;

import org.webrtc.VideoTrack;

/**
 * One tile of the call screen grid: the participant, whether their video and audio are on, their
 * state and the video track received for them.
 */
public class CallMemberItem {
    private UserModel userModel;
    /**
     * These flags are boxed and public. Null means unknown, as the no-arg constructor leaves them,
     * and unboxing a null to boolean throws.
     */
    public Boolean hasVideoEnabled;
    public Boolean hasAudioEnabled;
    private MemberState memberState;
    /**
     * Stays null until setVideoTrack is called, because neither constructor sets it.
     */
    private VideoTrack videoTrack;

    /**
     * Builds a placeholder tile: no user, both media flags null, and state Connecting until it is
     * updated.
     */
    public CallMemberItem() {
        this(null, null, null, MemberState.Connecting);
    }

    public CallMemberItem(UserModel userModel, Boolean hasVideoEnabled, Boolean hasAudioEnabled, MemberState memberState) {
        this.userModel = userModel;
        this.hasVideoEnabled = hasVideoEnabled;
        this.hasAudioEnabled = hasAudioEnabled;
        this.memberState = memberState;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public Boolean hasVideoEnabled() {
        return hasVideoEnabled;
    }

    public void setHasVideoEnabled(Boolean hasVideoEnabled) {
        this.hasVideoEnabled = hasVideoEnabled;
    }

    public Boolean hasAudioEnabled() {
        return hasAudioEnabled;
    }

    public void setHasAudioEnabled(Boolean hasAudioEnabled) {
        this.hasAudioEnabled = hasAudioEnabled;
    }

    public MemberState getMemberState() {
        return memberState;
    }

    public void setMemberState(MemberState memberState) {
        this.memberState = memberState;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }
}
