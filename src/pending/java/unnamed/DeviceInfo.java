package unnamed;

public class DeviceInfo {
    @JsonName("PhoneModel")
    public String phoneModel;
    @JsonName("PhoneOSType")
    public int phoneOSType;
    @JsonName("PhoneOSVersion")
    public String phoneOSVersion;
    @JsonName("PhoneAppVersion")
    public String phoneAppVersion;

    public DeviceInfo(String phoneModel, int phoneOSType, String phoneOSVersion, String phoneAppVersion) {
        this.phoneModel = phoneModel;
        this.phoneOSType = phoneOSType;
        this.phoneOSVersion = phoneOSVersion;
        this.phoneAppVersion = phoneAppVersion;
    }
}
