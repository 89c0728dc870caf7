/*
 * Gson-mapped pairing of a device id with that device's list of user features, filled by the
 * constructor or by Gson through the serialized names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelloDeviceModel {

    @SerializedName("deviceUserFeatures")
    public List<DeviceFeature> deviceUserFeatures;

    @SerializedName("helloDeviceId")
    public int helloDeviceId;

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
