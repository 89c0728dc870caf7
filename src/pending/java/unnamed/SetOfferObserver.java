/*
 * SDP observer used when a remote offer is applied to a peer connection for one user. On success
 * it tells the controller's signaler that the offer is set and passes the session's call type to
 * the call-state notifier. It then hands both stored descriptions to handleRemoteOffer, along with
 * the screen-share and ICE-with-SDP flags from callParams. The create and set failure callbacks do
 * nothing.
 */
package unnamed;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class SetOfferObserver extends SdpObserver2 {

    public final SessionDescription localDescription;
    public final SessionDescription remoteDescription;
    public final AudioTrackController callManager;
    public final String userId;
    public final PeerConnection peerConnection;
    public final CallParams2 callParams;

    public SetOfferObserver(AudioTrackController callManager, String userId, PeerConnection peerConnection, CallParams2 callParams, SessionDescription localDescription, SessionDescription remoteDescription) {


        this.callManager = callManager;

        this.userId = userId;

        this.peerConnection = peerConnection;

        this.callParams = callParams;

        this.localDescription = localDescription;
        this.remoteDescription = remoteDescription;
    }

    @Override
    public void onCreateFailure(String s) {

    }

    @Override
    public void onSetFailure(String s) {

    }


    @Override
    public void onSetSuccess() {
        Logger2.log("WebRtc_calls", "Offer set as remote description for user" + userId);
        // The signaler is told first, before the notifier and handleRemoteOffer, and it receives
        // the screen-share flag from the same callParams.
        AudioTrackController.getSignaler(callManager).onOfferSet(peerConnection, userId, callParams.isForScreenShare());
        AudioTrackController.getCallStateNotifier(callManager).notifyCallType(peerConnection, AudioTrackController.getCallSession(callManager).getCallModel().getCallType());
        // This runs last, using the local and remote descriptions captured when the observer was
        // built.
        AudioTrackController.handleRemoteOffer(callManager, userId, callParams.isForScreenShare(), callParams.isSendIceWithSdp(), localDescription, remoteDescription);
    }
}
