/*
 * Gson-mapped holder pairing a device's integer id with a list of integer feature codes. The
 * constructor stores the list reference as given, and the getters return that same reference.
 */
package unnamed;

import java.util.List;
import com.google.gson.annotations.SerializedName;

// Blocked features per device
public class DeviceRestrictions {
    @SerializedName("blockedFeatures")
    public List<Integer> blockedFeatures;
    @SerializedName("deviceId")
    public int deviceId;

    public DeviceRestrictions(List<Integer> blockedFeatures, int deviceId) {
        this.blockedFeatures = blockedFeatures;
        this.deviceId = deviceId;
    }

    public List<Integer> getBlockedFeatures() {
        return blockedFeatures;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
