package unnamed;

import java.util.List;

public class HelloDeviceModel {

    @Qwa("deviceUserFeatures")
    public List<DeviceFeature> deviceUserFeatures;

    @Qwa("helloDeviceId")
    public int helloDeviceId;

    /**
     * The list is stored as given, so later changes by the caller show through the getter.
     */
    public HelloDeviceModel(List<DeviceFeature> deviceUserFeatures, int helloDeviceId){
        this.deviceUserFeatures = deviceUserFeatures;
        this.helloDeviceId = helloDeviceId;
    }

    public List<DeviceFeature> getDeviceUserFeatures() {
        return deviceUserFeatures;
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }
}
