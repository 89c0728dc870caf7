package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Wifi settings for a Hello, as JSON in the QR code the Hello scans. The timestamp says until when
 * the code is valid.
 */
public class HelloWifiPayload {
    @SerializedName("id")
    public int id;

    @SerializedName("ssid")
    public String ssid;

    @SerializedName("password")
    public String password;

    @SerializedName("name")
    public String name;

    @SerializedName("unixTimestampInMillis")
    public long unixTimestampInMillis;
}
