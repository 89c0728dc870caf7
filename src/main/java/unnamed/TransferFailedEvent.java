package unnamed;

/** Payload of "conference.helloDevice.transferFailed": the call could not move to the HELLO device. */
public class TransferFailedEvent {
    private String conferenceId;
    private int helloDeviceId;

    public String getConferenceId() {
        return conferenceId;
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }
}
