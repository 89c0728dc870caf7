/*
 * Holds one activity-log record read from JSON by Gson, where each SerializedName gives the JSON
 * key for its field; a record pairs an action type with the user's identity and picture.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ActivityLogEntry {
    @SerializedName("DateCreated")
    public String dateCreated;

    @SerializedName("ActionTypeId")
    public int actionTypeId;

    @SerializedName("ActionType")
    public String actionType;

    @SerializedName("UserId")
    public int userID;

    @SerializedName("UserFriendlyUrl")
    public String userFriendlyUrl;

    @SerializedName("UserFullName")
    public String userFullName;

    @SerializedName("UserProfilePicture")
    public String userProfilePicture;

    @SerializedName("IdDeviceLog")
    public int idDeviceLog;
}
