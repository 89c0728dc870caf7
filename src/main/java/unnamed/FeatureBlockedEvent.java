package unnamed;

/** Payload of "helloDevice.featureBlocked": a feature of a HELLO device that this user may not use. */
public class FeatureBlockedEvent {
    private int helloDeviceId;
    private int featureId;

    public int getHelloDeviceId() {
        return helloDeviceId;
    }

    public int getFeatureId() {
        return featureId;
    }
}
