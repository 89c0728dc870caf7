// Stand-in for WebRTC's org.webrtc.VideoSource: where local video tracks come from; a capturer is
// bound to it through getCapturerObserver(). No frames (no media). Disposing it ends the tracks
// made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {

    private final List<MediaStreamTrack> tracks = new CopyOnWriteArrayList<>();
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    VideoSource() {
    }

    void attach(MediaStreamTrack track) {
        tracks.add(track);
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
        for (MediaStreamTrack track : tracks) {
            track.end();
        }
        tracks.clear();
    }
}
