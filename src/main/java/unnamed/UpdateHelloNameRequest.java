/*
 * Pairs a Hello device id with its new name; only the constructor sets them.
 */
package unnamed;

/** Payload of "helloDevice.updateName". */
public class UpdateHelloNameRequest {
    private String name;
    private int helloDeviceId;

    public UpdateHelloNameRequest(String name, int helloDeviceId) {
        this.name = name;
        this.helloDeviceId = helloDeviceId;
    }
}
