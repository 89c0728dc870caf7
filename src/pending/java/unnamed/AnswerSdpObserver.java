/*
 * Drives the answer side of a WebRTC offer/answer exchange for one remote user. Once the answer is
 * created, it prefers the H264 codec, optionally reconciles the answer against an offer, and
 * installs it as the peer connection's local description. The same observer is passed to
 * setLocalDescription, so its onSetSuccess runs next and reads the localDescription saved in
 * onCreateSuccess. Only then is the answer sent through the controller's signaling listener,
 * unless sending is suppressed.
 */
package unnamed;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class AnswerSdpObserver extends SdpObserver2 {

    public final AudioTrackController controller;
    public final String userId;
    public final SessionDescription offerDescription;
    public final SessionDescription remoteDescription;
    public final PeerConnection peerConnection;
    public final boolean suppressSend;
    public final boolean videoEnabled;
    public final PeerConnectionManager.PeerConnectionData peerData;

    public SessionDescription localDescription;

    public AnswerSdpObserver(AudioTrackController controller, String userId,
            SessionDescription offerDescription,
            SessionDescription remoteDescription,
            PeerConnection peerConnection,
            boolean suppressSend, boolean videoEnabled, PeerConnectionManager.PeerConnectionData peerData){
        this.controller = controller;
        this.userId = userId;
        this.offerDescription = offerDescription;
        this.remoteDescription = remoteDescription;
        this.peerConnection = peerConnection;
        this.suppressSend = suppressSend;
        this.videoEnabled = videoEnabled;
        this.peerData = peerData;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Logger2.debug("WebRtc_calls", "Answer created successfully for user "
                + userId + ". Setting it as local description");
        sessionDescription = SdpUtils.preferCodec(sessionDescription, "H264", false);
        localDescription = sessionDescription;

        // remoteDescription is dereferenced here, so callers that pass an offer must also pass a
        // remote description.
        if(offerDescription != null) {
            SdpUtils.reconcileDescriptions(offerDescription.description, sessionDescription.description,
                    remoteDescription.description);
        }
        peerConnection.setLocalDescription(this, sessionDescription);
    }

    @Override
    public void onSetSuccess() {
        Logger2.debug("WebRtc_calls", "Answer set successfully as local description. "
                + "Sending to user: " + userId);
        if(!suppressSend) {
            AudioTrackController.getSignalingListener(controller).sendAnswer(userId, localDescription, videoEnabled);
        }
        // Renegotiation is enabled even when sending was suppressed, because this call sits
        // outside the suppressSend check.
        peerData.setCanRenegotiate(true);
    }

    @Override
    public void onCreateFailure(String s) {
        // Don't care
    }

    @Override
    public void onSetFailure(String s) {
        // Don't care
    }
}
