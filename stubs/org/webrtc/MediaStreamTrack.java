// Stand-in for WebRTC's org.webrtc.MediaStreamTrack: an audio or video track with an id, an
// enabled flag and a LIVE/ENDED state. It carries no media. A track ends when its source is
// disposed, or, for a track received from the other side, when the connection closes or the
// remote description drops it.
package org.webrtc;

public abstract class MediaStreamTrack {

    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    public enum State {
        LIVE,
        ENDED
    }

    private final String id;
    private volatile boolean enabled = true;
    private volatile State state = State.LIVE;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();

    public boolean enabled() {
        return enabled;
    }

    /** Returns true: the flag is always accepted. */
    public boolean setEnabled(boolean enable) {
        this.enabled = enable;
        return true;
    }

    public State state() {
        return state;
    }

    void end() {
        state = State.ENDED;
    }
}
