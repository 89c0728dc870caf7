// Stand-in for WebRTC's org.webrtc.DataChannel: only the type that PeerConnection.Observer's
// onDataChannel names. The stand-in opens no data channels, so none is ever created.
package org.webrtc;

public class DataChannel {

    private DataChannel() {
    }
}
