// Part of the replacement server's WebRTC peers (BroadcastMedia, the HELLO stand-in): an SdpObserver
// that goes on with the next step when a step succeeds.
package stubserver;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class SdpStep implements SdpObserver {
    private final java.util.function.Consumer<SessionDescription> next;

    public SdpStep(Runnable next) {
        this.next = sdp -> next.run();
    }

    public SdpStep(java.util.function.Consumer<SessionDescription> next) {
        this.next = next;
    }

    @Override public void onCreateSuccess(SessionDescription sdp) { next.accept(sdp); }
    @Override public void onSetSuccess() { next.accept(null); }
    @Override public void onCreateFailure(String error) {}
    @Override public void onSetFailure(String error) {}
}
