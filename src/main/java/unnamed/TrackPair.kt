/*
 * Holds a call's audio track together with an optional video track.
 */
package unnamed

import org.webrtc.AudioTrack
import org.webrtc.VideoTrack

internal class TrackPair(val audioTrack: AudioTrack, val videoTrack: VideoTrack?)
