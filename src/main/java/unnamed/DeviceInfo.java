/*
 * Holds four device fields that Gson maps to the JSON keys PhoneModel, PhoneOSType, PhoneOSVersion
 * and PhoneAppVersion through SerializedName, so renaming a Java field leaves the JSON unchanged.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("PhoneModel")
    public String phoneModel;
    @SerializedName("PhoneOSType")
    public int phoneOSType;
    @SerializedName("PhoneOSVersion")
    public String phoneOSVersion;
    @SerializedName("PhoneAppVersion")
    public String phoneAppVersion;

    /**
     * Stores each argument as given, with no checks; null strings stay null.
     */
    public DeviceInfo(String phoneModel, int phoneOSType, String phoneOSVersion, String phoneAppVersion) {
        this.phoneModel = phoneModel;
        this.phoneOSType = phoneOSType;
        this.phoneOSVersion = phoneOSVersion;
        this.phoneAppVersion = phoneAppVersion;
    }
}
