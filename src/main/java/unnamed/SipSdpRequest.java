/*
 * Carries a target phone number and its session description for the SIP offer and answer sends.
 * Both fields are set once in the constructor and have no setters.
 */
package unnamed;

/** Payload of "conference.sip.sendOffer" / "conference.sip.sendAnswer". */
public class SipSdpRequest {
    private String phoneNumber;
    private SipSessionDescription sdp;

    public SipSdpRequest(String phoneNumber, SipSessionDescription sdp) {
        this.phoneNumber = phoneNumber;
        this.sdp = sdp;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public SipSessionDescription getSdp() {
        return sdp;
    }
}
