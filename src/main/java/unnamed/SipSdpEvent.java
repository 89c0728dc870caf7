package unnamed;

/** Payload of "conference.sip.newOffer" / "conference.sip.newAnswer" from a SIP (phone) participant. */
public class SipSdpEvent {
    private String conferenceId;
    private String phoneNumber;
    private SipSessionDescription sdp;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public SipSessionDescription getSdp() {
        return sdp;
    }
}
