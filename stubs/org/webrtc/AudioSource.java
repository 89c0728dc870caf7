// Stand-in for WebRTC's org.webrtc.AudioSource: where local audio tracks come from (no
// microphone here). Disposing it ends the tracks made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioSource {

    private final List<MediaStreamTrack> tracks = new CopyOnWriteArrayList<>();

    AudioSource() {
    }

    void attach(MediaStreamTrack track) {
        tracks.add(track);
    }

    public void dispose() {
        for (MediaStreamTrack track : tracks) {
            track.end();
        }
        tracks.clear();
    }
}
