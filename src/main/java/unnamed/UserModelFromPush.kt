/*
 * Holds a user record whose fields map to serialized-name keys and are reached through plain
 * getters and setters. The constructor fills name, picture, objectId and objectType, and it sets
 * id to an empty string; state stays 0. Equality and hashing use only objectId and id.
 */
package unnamed

class UserModelFromPush {

    @SerializedName("object_type")
    private var objectType: Int = 0

    @SerializedName("id")
    private var id: String

    @SerializedName("state")
    private var state: Int = 0

    @SerializedName("name")
    private var name: String?

    @SerializedName("picture")
    private var profilePicture: String?

    fun getObjectId(): Int {
        return objectId
    }

    fun setObjectId(objectId: Int) {
        this.objectId = objectId
    }

    @SerializedName("object_id")
    private var objectId: Int = 0

    fun getProfilePicture(): String? {
        return profilePicture
    }

    fun setProfilePicture(profilePicture: String?) {
        this.profilePicture = profilePicture
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getObjectType(): Int {
        return objectType
    }

    fun setObjectType(objectType: Int) {
        this.objectType = objectType
    }

    fun getId(): String {
        return id
    }

    fun setId(id: String) {
        this.id = id
    }

    fun getState(): Int {
        return state
    }

    fun setState(state: Int) {
        this.state = state
    }

    /**
     * JvmOverloads gives Java callers an overload for each trailing default. For example, a call
     * with only a name gives an empty picture, objectId 0 and objectType 0.
     */
    @JvmOverloads
    constructor(name: String?, profilePicture: String? = "",
                objectId: Int = 0, type: ObjectType? = null) {
        this.name = name
        this.profilePicture = profilePicture
        this.objectId = objectId
        // A null type stores 0; otherwise the value comes from the ObjectType's objectType.
        this.objectType = type?.objectType ?: 0
        id = ""
    }

    /**
     * Name, picture, state and objectType are ignored here, so two records with objectId 5 and an
     * empty id compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass)
            return false

        other as UserModelFromPush

        if (objectId != other.objectId)
            return false
        return id == other.id
    }

    override fun hashCode(): Int {
        var result = objectId
        // Combines the same two fields that equals compares, using the usual multiplier of 31, so
        // equal records always hash alike.
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserModelFromPush(name=$name, profilePicture=$profilePicture, objectId=$objectId" +
                ", state=$state, objectType=$objectType, id='$id')"
    }


}
