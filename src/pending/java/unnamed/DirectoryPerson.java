package unnamed;

/**
 * Directory entry whose fields map to the JSON keys named in the annotations.
 */
public class DirectoryPerson {

    @JsonKey("conferenceRoomType")
    public int conferenceRoomType;
    @JsonKey("entityId")
    public String entityId;
    @JsonKey("jobTitle")
    public String jobTitle;
    @JsonKey("name")
    public String name;
    @JsonKey("objectGuidId")
    public String objectGuidId;
    @JsonKey("picture")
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
     * Stores only the numeric code from the object type; there is no matching getter.
     */
    public void setConferenceRoomType(ObjectType objectType) {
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
