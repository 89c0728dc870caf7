// Stand-in for WebRTC's org.webrtc.SdpObserver: the callback of createOffer/createAnswer and
// setLocalDescription/setRemoteDescription, called on the connection's signalling thread.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
