package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the push-device registration (V11Service.registerDevice): the FCM token as deviceId,
 * a description of the phone, whether push is active, the unique device id, the mobile
 * application id and the app version.
 */
public class DeviceRegistrationParams {
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("description")
    public String description;
    @SerializedName("isActive")
    public boolean isActive;
    @SerializedName("uniqueDeviceId")
    public String uniqueDeviceId;
    @SerializedName("idMobileApplication")
    public int idMobileApplication;
    @SerializedName("appVersion")
    public String appVersion;
}
