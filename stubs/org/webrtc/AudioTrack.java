// Stand-in for WebRTC's org.webrtc.AudioTrack: an audio MediaStreamTrack with no sound.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return AUDIO_TRACK_KIND;
    }
}
