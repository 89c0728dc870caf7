package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelloAdmin implements Serializable {
    @JsonField("fullName")
    public String fullName;
    @JsonField("profilePicture")
    public String profilePicture;
    @JsonField("profileId")
    public String profileId;
    @JsonField("blockedFeatures")
    public List<Integer> blockedFeatures;
    @JsonField("id")
    public Integer id;
    @JsonField("roleId")
    public int roleId;
    @JsonField("jobTitle")
    public String jobTitle;

    public java.util.ArrayList<FeatureItem> permissionModelValues;

    public List<Integer> getBlockedFeatures() {
        if (blockedFeatures == null) {
            return new ArrayList<>();
        }
        return blockedFeatures;
    }

    public String getFullName() {
        if (fullName != null) {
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
        return "HelloUser{" +
                "id=" + id +
                ", fullName='" + fullName + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                ", profileId='" + profileId + '\'' +
                '}';
    }
}
