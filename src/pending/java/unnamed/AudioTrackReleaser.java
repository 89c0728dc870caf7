/*
 * Thread that releases the given AudioTrack when run, so calling start() performs the release off
 * the caller's thread; the owner is only stored.
 */
package unnamed;

import android.media.AudioTrack;

public class AudioTrackReleaser extends Thread {
    public final AudioSession owner;
    public final AudioTrack track;

    public AudioTrackReleaser(AudioSession owner, AudioTrack track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public void run() {
        this.track.release();
    }
}
