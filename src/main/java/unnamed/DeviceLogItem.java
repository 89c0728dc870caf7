package unnamed;

import com.google.gson.annotations.SerializedName;

/** One entry of a HELLO's activity log: who did what, and when (GMT). */
public class DeviceLogItem {
    @SerializedName("userFullName")
    public String userFullName;
    @SerializedName("userProfilePicture")
    public String userProfilePicture;
    @SerializedName("actionType")
    public String actionType;
    @SerializedName("dateCreated")
    public String dateCreated;
}
