/*
 * Shared user model that mapFrom overloads build from conversation, contact, profile, search,
 * device, chat and push sources, and that Gson can fill through its serialized field names.
 * Constructor arguments other than jobTitle are plain parameters that init copies into mutable
 * properties. Equality and hashing rest only on objectId and id, while call flags and state are
 * set after construction.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * Representation of a user across different modules
 * This is an attempt to unify various contacts in a uniform object
 * The factory offers mapping from different models
 */
class UserModel @JvmOverloads constructor(name: String?, profilePicture: String? = "", @SerializedName("jobTitle") val jobTitle: String? = "", objectId: Int = 0, objectGuidId: String? = "", friendlyUrl: String? = "", cb: ObjectType?=null) {

    /**
     * Never set by the constructor or any mapFrom, so it stays empty unless it is assigned later
     * or deserialized.
     */
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String? = null

    @SerializedName("picture")
    var profilePicture: String? = null

    @SerializedName("objectId")
    var objectId: Int = 0

    @SerializedName("objectGuidId")
    var objectGuidId:String? = null

    @SerializedName("callType")
    var callType:Int = 0

    @SerializedName("isAudioOnly")
    var isAudioOnly: Boolean = false

    @SerializedName("isWaiting")
    var isWaiting: Boolean = false

    @SerializedName("sendIceWithSdp")
    var isSendIceWithSdp: Boolean = false

    @SerializedName("state")
    var state:Int = 0

    @SerializedName("isSip")
    var isSip:Boolean = false

    @SerializedName("friendlyUrl")
    var friendlyUrl: String? = null

    @SerializedName("objectType")
    var objectType = 0

    /**
     * Runs after the property initializers above, so constructor values replace their null and
     * zero defaults.
     */
    init {
        this.name = name
        this.profilePicture = profilePicture
        this.objectId = objectId
        this.objectGuidId = objectGuidId
        this.friendlyUrl = friendlyUrl

        // A null object type leaves 0; otherwise the enum's objectType number is stored.
        this.objectType = cb?.objectType ?: 0
    }

    /**
     * Two models match on objectId and id alone, so two mapFrom results with objectId 7 and an
     * empty id are equal even when their names differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserModel
        if (objectId != other.objectId) return false
        return id == other.id
    }

    /**
     * Kept consistent with equals: objectId 7 with an empty id gives 31 * 7 + 0 = 217.
     */
    override fun hashCode(): Int {
        return 31 * objectId + id.hashCode()
    }

    override fun toString(): String {
        return "UserModel{" +
                "name='" + name + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", objectId=" + objectId +
                ", objectGuidId=" + objectGuidId +
                ", friendlyUrl=" + friendlyUrl +
                ", callType=" + callType +
                ", objectType=" + objectType +
                '}'
    }

    companion object {

        /**
         * Every field is empty or zero and the type is USER, so this model equals any other with
         * objectId 0 and an empty id.
         */
        fun emptyUserModel():UserModel{
            return UserModel("", "", "", 0, "", "", ObjectType.USER)
        }

        /**
         * Requires source.contact to be non-null, otherwise the !! throws.
         */
        fun mapFrom(source: ConversationDetails): UserModel {
            return UserModel(source.name, source.picture, "", source.contact!!.objectId, "", "", ObjectType.USER)
        }

        fun mapFrom(source: ContactModel): UserModel {
            return UserModel(source.fullName, source.profilePicture, source.jobTitle, source.userId,"", "", ObjectType.USER)
        }

        /**
         * This overload and the ChatUser one, which passes profileUrl, are the only ones that fill
         * friendlyUrl from the source.
         */
        fun mapFrom(source: UserProfile): UserModel {
            return UserModel(source.fullName, source.profilePicture, source.currentJob, source.userId, source.profileId, source.friendlyUrl, ObjectType.USER)
        }

        fun mapFrom(source: SearchItem): UserModel {
            return UserModel(source.fullName, source.picture, "", source.id, source.profileId, "", ObjectType.USER)
        }

        /**
         * Device entries get a fixed placeholder picture and the HELLO_DEVICE type instead of
         * USER.
         */
        fun mapFrom(source: HelloModel2): UserModel {
            return UserModel(source.name, "https://assets.example/cdnstag/img/hello_participant.png", "", source.id, source.uid, "", ObjectType.HELLO_DEVICE)
        }

        fun mapFrom(source: ChatUser): UserModel {
            return UserModel(source.displayName, source.pictureThumbnail, "",
                source.objectId.toInt(), "", source.profileUrl, ObjectType.USER)
        }

        /**
         * The push payload's id goes into objectGuidId, not id, and its state is copied after
         * construction.
         */
        fun mapFrom(source: UserModelFromPush): UserModel {
            return UserModel(source.getName(), source.getProfilePicture(), "", source.getObjectId(), source.getId(), "", ObjectType.USER).apply {
                state = source.getState()
            }
        }
    }
}
