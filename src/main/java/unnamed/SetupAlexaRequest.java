package unnamed;

/** Payload of "helloDevice.setupAlexa": link Alexa on a HELLO device with the given auth code. */
public class SetupAlexaRequest {
    private int helloDeviceId;
    private String code;

    public SetupAlexaRequest(int helloDeviceId, String code) {
        this.helloDeviceId = helloDeviceId;
        this.code = code;
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }
}
