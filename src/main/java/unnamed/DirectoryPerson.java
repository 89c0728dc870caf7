/*
 * Gson-mapped directory entry, with each field bound to the JSON key of the same name. The getters
 * and setters read and write the fields directly. The one exception is the conference room type:
 * it is set from an EntityType, is stored as the int that EntityType reports, and has no getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DirectoryPerson {

    @SerializedName("conferenceRoomType")
    public int conferenceRoomType;
    @SerializedName("entityId")
    public String entityId;
    @SerializedName("jobTitle")
    public String jobTitle;
    @SerializedName("name")
    public String name;
    @SerializedName("objectGuidId")
    public String objectGuidId;
    @SerializedName("picture")
    public String picture;

    public String getEntityId() {
        return entityId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getName() {
        return name;
    }

    public String getObjectGuidId() {
        return objectGuidId;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Stores objectType.getObjectType(), so a null argument throws NullPointerException and the
     * field keeps its previous value.
     */
    public void setConferenceRoomType(EntityType objectType) {
        this.conferenceRoomType = objectType.getObjectType();
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectGuidId(String objectGuidId) {
        this.objectGuidId = objectGuidId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
