/*
 * An immutable carrier: the constructor sets all three values once and the getters only read them.
 * The flag lets a listener tell the screen-sharing connection of a participant apart from that
 * participant's other connection.
 */
package unnamed;

import org.webrtc.PeerConnection;

/** Posted on EventBus when the ICE connection state of a participant's peer connection changes. */
public class IceStateChangedEvent {
    private final String participantId;
    private final PeerConnection.IceConnectionState iceConnectionState;
    private final boolean forScreensharingPeer;

    public IceStateChangedEvent(String participantId, PeerConnection.IceConnectionState iceConnectionState, boolean forScreensharingPeer) {
        this.participantId = participantId;
        this.iceConnectionState = iceConnectionState;
        this.forScreensharingPeer = forScreensharingPeer;
    }

    public String getParticipantId() {
        return participantId;
    }

    public PeerConnection.IceConnectionState getIceConnectionState() {
        return iceConnectionState;
    }

    public boolean isForScreensharingPeer() {
        return forScreensharingPeer;
    }
}
