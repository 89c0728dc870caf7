// Stand-in for WebRTC's org.webrtc.MediaStream: a named group of audio and video tracks. Local
// streams come from PeerConnectionFactory.createLocalMediaStream; remote ones are built by the
// stand-in PeerConnection from the msid lines of the remote description.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaStream {

    public final List<AudioTrack> audioTracks = new CopyOnWriteArrayList<>();
    public final List<VideoTrack> videoTracks = new CopyOnWriteArrayList<>();
    final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public boolean addTrack(AudioTrack track) {
        return !audioTracks.contains(track) && audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return !videoTracks.contains(track) && videoTracks.add(track);
    }

    boolean removeTrack(MediaStreamTrack track) {
        return audioTracks.remove(track) || videoTracks.remove(track);
    }

    boolean isEmpty() {
        return audioTracks.isEmpty() && videoTracks.isEmpty();
    }
}
