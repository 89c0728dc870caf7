package unnamed;

/** Payload of "helloDevice.remove", and of the server's "helloDevice.removed". */
public class RemoveHelloRequest {
    private int helloDeviceId;

    public RemoveHelloRequest(HelloModel2 helloModel) {
        this.helloDeviceId = helloModel.getId();
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }
}
