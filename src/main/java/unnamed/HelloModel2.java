/*
 * Gson-mapped description of a Hello record: its names and ids, owner and user list, feature and
 * device id lists, and several status flags. Several getters substitute a default when Gson left a
 * string or list null, so callers get a non-null value without the model being changed. Identity
 * is the uid alone: equals and hashCode compare only that string, so two instances with the same
 * uid match in sets and maps whatever their other fields hold.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelloModel2 {

    @SerializedName("name")
    public String name;
    @SerializedName("callId")
    public String callId;
    @SerializedName("uid")
    public String uid;
    @SerializedName("versionId")
    public int versionId;
    @SerializedName("owner")
    public HelloAdmin owner;
    @SerializedName("id")
    public int id;
    @SerializedName("whitelistedDeviceIds")
    public List<Integer> whitelistedDeviceIds;
    @SerializedName("isMotionDetectionOn")
    public boolean isMotionDetectionOn;
    @SerializedName("isBroadcasting")
    public boolean isBroadcasting;
    @SerializedName("isConferenceLocked")
    public boolean isConferenceLocked;
    @SerializedName("timeStamp")
    public String timeStamp;
    @SerializedName("blockedFeatures")
    public List<Integer> blockedFeatures;
    @SerializedName("status")
    public boolean status;
    @SerializedName("users")
    public List<HelloAdmin> users;
    @SerializedName("correlationId")
    public String correlationId;

    /**
     * Transient, so Gson neither reads nor writes it; it starts false and changes only through its
     * setter.
     */
    public transient boolean shouldBeCheckedAsConnectedHello = false;

    public HelloAdmin getOwner(){
        return owner;
    }

    public List<HelloAdmin> getUsers(){
        // A null list yields a fresh empty ArrayList that is not stored, so items added to it are
        // lost.
        return users == null ? new ArrayList<>() : users;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCallId() {
        return callId;
    }

    public int getVersionId() {
        return versionId;
    }

    public int getId() {
        return id;
    }

    public boolean getIsMotionDetectionOn(){
        return isMotionDetectionOn;
    }

    public boolean getIsLiveStreaming(){
        return isBroadcasting;
    }

    public boolean isConferenceLocked() {
        return isConferenceLocked;
    }

    public String getTimeStamp() {
        // Falls back to the string "-1" when the timestamp is missing.
        return timeStamp != null ? timeStamp : "-1";
    }

    public List<Integer> getBlockedFeatures() {
        // The fallback is the immutable Collections.emptyList(), so callers that try to add to it
        // get UnsupportedOperationException.
        return blockedFeatures != null ? blockedFeatures : Collections.emptyList();
    }

    public boolean isOnline() {
        return status;
    }

    public String getCorrelationId() {
        return correlationId != null ? correlationId : "";
    }

    public List<Integer> getWhitelistedDeviceIds() {
        // Same fresh-list fallback as getUsers; the field itself stays null.
        return whitelistedDeviceIds != null ? whitelistedDeviceIds : new ArrayList<>();
    }

    public void setOwner(HelloAdmin owner) {
        this.owner = owner;
    }

    public void setConferenceLocked(boolean conferenceLocked) {
        isConferenceLocked = conferenceLocked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Unboxes into the int field, so a null argument throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setUsers(List<HelloAdmin> users){
        this.users = users;
    }

    public void setShouldBeCheckedAsConnectedHello(boolean shouldBeCheckedAsConnectedHello) {
        this.shouldBeCheckedAsConnectedHello = shouldBeCheckedAsConnectedHello;
    }

    public boolean shouldBeCheckedAsConnectedHello() {
        return shouldBeCheckedAsConnectedHello;
    }

    public void setIsMotionDetectionOn(boolean isSiren) {
        this.isMotionDetectionOn = isSiren;
    }

    /**
     * Writes isBroadcasting, the field that getIsLiveStreaming reads.
     */
    public void setIsLiveStreaming(boolean importantEvent) {
        this.isBroadcasting = importantEvent;
    }

    public void setBlockedFeatures(List<Integer> blockedFeatures) {
        this.blockedFeatures = blockedFeatures;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWhitelistedDeviceIds(List<Integer> whitelistedDeviceIds) {
        this.whitelistedDeviceIds = whitelistedDeviceIds;
    }

    public HelloModel2() {}

    @Override
    public int hashCode() {
        // Uses only uid, matching equals; a null uid throws NullPointerException here.
        return this.uid.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if(this == other){
            return true;
        }

        // Exact class comparison, so an instance of a subclass never equals a HelloModel2.
        if(other == null || HelloModel2.class != other.getClass()){
            return false;
        }

        HelloModel2 model = (HelloModel2)other;
        // Throws NullPointerException if this model's uid is null; a null uid on the other model
        // gives false.
        return uid.equals(model.uid);
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields, under the label HelloModel.
        return "HelloModel{" +
                "name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", owner=" + owner +
                ", id=" + id +
                ", isMotionDetectionOn=" + isMotionDetectionOn +
                ", status=" + status +
                '}';
    }
}
