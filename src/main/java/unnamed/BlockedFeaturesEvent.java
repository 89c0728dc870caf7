package unnamed;

import java.util.List;

/** Payload of "helloDevice.blockedFeaturesUpdated": the features now blocked on a HELLO device. */
public class BlockedFeaturesEvent {
    private int deviceId;
    private List<Integer> blockedFeatures;

    public int getDeviceId() {
        return deviceId;
    }

    public List<Integer> getBlockedFeatures() {
        return blockedFeatures;
    }
}
