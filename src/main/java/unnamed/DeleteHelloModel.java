/*
 * Gathers the identifiers for deleting a device record: uid and id from the given HelloModel2, and
 * the user id from the logged-in session.
 */
package unnamed;

public class DeleteHelloModel {
    /**
     * Read once per instance, before the constructor body runs, so a later login change leaves
     * existing objects unchanged.
     */
    public int userId = SessionPreferences.getLoggedUserId();
    public String deviceUID;
    public int helloDeviceId;

    public DeleteHelloModel(HelloModel2 helloModel) {
        this.deviceUID = helloModel.getUid();
        this.helloDeviceId = helloModel.getId();
    }

    public String getDeviceUID() {
        return this.deviceUID;
    }

    public int getHelloDeviceId() {
        return this.helloDeviceId;
    }

    public int getUserId() {
        return this.userId;
    }

    @Override
    public String toString() {
        return "DeleteHelloModel{userId=" + this.userId + ", deviceUID='" + this.deviceUID + "', helloDeviceId=" + this.helloDeviceId + '}';
    }
}
