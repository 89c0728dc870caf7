// Stand-in for WebRTC's org.webrtc.SessionDescription: an offer or answer and its SDP text.
// Only these two fields, so Gson writes it as {"type":"OFFER","description":"v=0..."}.
package org.webrtc;

public class SessionDescription {

    public enum Type {
        OFFER,
        ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
