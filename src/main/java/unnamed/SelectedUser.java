/*
 * Holds one picked user or group for a selection list and carries it between Android components as
 * a Parcel. The Parcel constructor reads the fields in the same order and types that writeToParcel
 * writes them: userId, fullName, profilePicture, groupId, isGroup, isSelected, connectionStatus,
 * with each boolean stored as one byte. Identity rests on userId alone through equals and
 * hashCode, so list lookups and hash sets treat two entries with the same userId as one.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user or group picked in a selection list. Two entries are equal when their userId is equal,
 * so a fresh entry carrying only the userId finds the picked one in a list.
 */
public class SelectedUser implements Parcelable {

    private int userId;
    private String fullName;
    private String profilePicture;
    private String groupId;
    private boolean isGroup;
    private boolean isSelected;
    private int connectionStatus;
    private boolean isActive;
    private String firstName;
    private boolean shouldShowDiscover;

    public SelectedUser() {
    }

    /**
     * Reads must follow writeToParcel's order and types exactly; reading one field out of order
     * shifts every value after it.
     */
    protected SelectedUser(Parcel in) {
        userId = in.readInt();
        fullName = in.readString();
        profilePicture = in.readString();
        groupId = in.readString();
        // A byte of 1 reads back as true and 0 as false; any nonzero byte would also read as true.
        isGroup = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        connectionStatus = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild entries, for example from an Intent's
     * extras; newArray returns a null-filled array of the requested size.
     */
    public static final Creator<SelectedUser> CREATOR = new Creator<SelectedUser>() {
        @Override
        public SelectedUser createFromParcel(Parcel in) {
            return new SelectedUser(in);
        }

        @Override
        public SelectedUser[] newArray(int size) {
            return new SelectedUser[size];
        }
    };

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getProfilePicture() { return profilePicture; }
    public void setProfilePicture(String profilePicture) { this.profilePicture = profilePicture; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public boolean isGroup() { return isGroup; }
    public void setGroup(boolean group) { isGroup = group; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
    public int getConnectionStatus() { return connectionStatus; }
    public void setConnectionStatus(int connectionStatus) { this.connectionStatus = connectionStatus; }
    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public boolean isShouldShowDiscover() { return shouldShowDiscover; }
    public void setShouldShowDiscover(boolean shouldShowDiscover) { this.shouldShowDiscover = shouldShowDiscover; }

    @Override
    public boolean equals(Object other) {
        // The instanceof check makes null and other types unequal; fullName, isGroup and the other
        // fields are ignored, so a user and a group with the same userId compare equal.
        return other instanceof SelectedUser && ((SelectedUser) other).userId == userId;
    }

    @Override
    public int hashCode() {
        // Returning userId keeps hashCode consistent with equals: equal entries share a hash, e.g.
        // userId 42 hashes to 42.
        return userId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(fullName);
        dest.writeString(profilePicture);
        dest.writeString(groupId);
        // Booleans go out as one byte, 1 or 0, which the Parcel constructor reads back with != 0.
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(connectionStatus);
    }
}
