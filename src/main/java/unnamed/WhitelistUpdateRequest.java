/*
 * Holds a HELLO device's id and the ids of the devices allowed to reach it; the list is stored
 * exactly as passed, not copied.
 */
package unnamed;

import java.util.List;

/** Payload of "helloDevice.updateWhitelist": the devices allowed to reach a HELLO device. */
public class WhitelistUpdateRequest {
    private int helloDeviceId;
    private List<Integer> whitelistedDeviceIds;

    public WhitelistUpdateRequest(int helloDeviceId, List<Integer> whitelistedDeviceIds) {
        this.helloDeviceId = helloDeviceId;
        this.whitelistedDeviceIds = whitelistedDeviceIds;
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }

    public List<Integer> getWhitelistedDeviceIds() {
        return whitelistedDeviceIds;
    }
}
