package unnamed;

import org.webrtc.SessionDescription;

/** A WebRTC session description in the JSON shape the SIP gateway takes: {"type", "sdp"}. */
public class SipSessionDescription {
    private String type;
    private String sdp;

    public SipSessionDescription(SessionDescription sessionDescription) {
        this.type = sessionDescription.type.name().toLowerCase(java.util.Locale.US);
        this.sdp = sessionDescription.description;
    }

    public String getType() {
        return type;
    }

    public String getSdp() {
        return sdp;
    }
}
