/*
 * Gson-serialized body holding three ids captured at construction: the logged-in user's id from
 * SessionPreferences, the given admin's id as userToRemove, and the device model's id as
 * helloDeviceId. toString prints all three.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RemoveUserRequest {
    @SerializedName("userId")
    public int userId;
    @SerializedName("userToRemove")
    public int userToRemove;
    @SerializedName("helloDeviceId")
    public int helloDeviceId;

    public RemoveUserRequest(HelloAdmin helloAdmin, HelloModel2 helloModel) {
        this.userId = SessionPreferences.getLoggedUserId();
        this.userToRemove = helloAdmin.getId();
        this.helloDeviceId = helloModel.getId();
    }

    @Override
    public String toString() {
        return "RemoveHelloUserModel{userId=" + this.userId + ", userToRemove=" + this.userToRemove + ", helloDeviceId=" + this.helloDeviceId + '}';
    }
}
