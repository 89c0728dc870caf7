/*
 * Serializable user record that Gson fills through the @SerializedName keys. Several getters
 * replace missing data instead of returning null: blocked features become an empty list, and job
 * title and profile picture become empty strings. The full name is passed through
 * HtmlUtils.unescapeHtmlEntities. The other getters, and all setters, read and write the fields as
 * stored.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelloAdmin implements Serializable {
    @SerializedName("fullName")
    public String fullName;
    @SerializedName("profilePicture")
    public String profilePicture;
    @SerializedName("profileId")
    public String profileId;
    @SerializedName("blockedFeatures")
    public List<Integer> blockedFeatures;
    @SerializedName("id")
    public Integer id;
    /**
     * This field is primitive, so it stays 0 when the JSON has no roleId, while id stays null.
     */
    @SerializedName("roleId")
    public int roleId;
    @SerializedName("jobTitle")
    public String jobTitle;

    public java.util.ArrayList<FeatureItem> permissionModelValues;

    public List<Integer> getBlockedFeatures() {
        if (blockedFeatures == null) {
            // Returns a fresh list on each call that is not stored, so adding to it leaves the
            // record unchanged.
            return new ArrayList<>();
        }
        return blockedFeatures;
    }

    public String getFullName() {
        if (fullName != null) {
            // Only the getter unescapes; setFullName stores the raw value and toString prints it
            // raw.
            return HtmlUtils.unescapeHtmlEntities(fullName).toString();
        }
        return null;
    }

    public Integer getId() {
        return id;
    }

    public String getJobTitle() {
        if (jobTitle == null) {
            return "";
        }
        return jobTitle;
    }

    public java.util.ArrayList<FeatureItem> getPermissionModelValues() {
        return permissionModelValues;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfilePicture() {
        if (profilePicture == null) {
            return "";
        }
        return profilePicture;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setBlockedFeatures(List<Integer> blockedFeatures) {
        this.blockedFeatures = blockedFeatures;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPermissionModelValues(java.util.ArrayList<FeatureItem> permissionModelValues) {
        this.permissionModelValues = permissionModelValues;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        // Labels itself HelloUser and leaves out roleId, jobTitle and the feature lists.
        return "HelloUser{" +
                "id=" + id +
                ", fullName='" + fullName + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                ", profileId='" + profileId + '\'' +
                '}';
    }
}
