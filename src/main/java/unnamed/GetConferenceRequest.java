package unnamed;

/** A request about one HELLO device (get, unsubscribe, log out from Alexa ...). */
public class GetConferenceRequest {
    private int helloDeviceId;

    public GetConferenceRequest(int helloDeviceId) {
        this.helloDeviceId = helloDeviceId;
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }
}
