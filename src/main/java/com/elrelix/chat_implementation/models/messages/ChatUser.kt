/*
 * Represents a chat participant keyed by objectId, with display names, picture URLs and online and
 * deleted flags. The companion functions build instances in three ways. From a SimpleObject or a
 * MailSender they copy only the id and type. From the logged-in profile held by ChatApplication
 * they also fill in names and picture URLs. Any field a builder does not set keeps the default
 * from init and the property initializers.
 */
package com.elrelix.chat_implementation.models.messages

import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import unnamed.ChatApplication
import io.realm.annotations.PrimaryKey
import unnamed.MediaUrlBuilder
import unnamed.RealmObject
import unnamed.SerializedName
import unnamed.SimpleObject

open class ChatUser : RealmObject() {

    /**
     * Primary key for storage, so objects with the same objectId refer to the same stored user; it
     * starts empty.
     */
    @PrimaryKey
    @SerializedName("objectId")
    var objectId: String = "" //id du profile

    @SerializedName("objectTypeId")
    var objectTypeId = 0

    @SerializedName("dateCreated")
    var dateCreated: Long = 0

    @SerializedName("displayName")
    var displayName: String = ""

    @SerializedName("shortName")
    var shortName: String = ""

    @SerializedName("picture")
    var picture: String = ""

    @SerializedName("pictureThumbnail")
    var pictureThumbnail: String = ""

    @SerializedName("isOnline")
    var isOnline: Boolean = false

    @SerializedName("isDeleted")
    var isDeleted: Boolean = false

    @SerializedName("profileUrl")
    var profileUrl: String = ""

    companion object {

        /**
         * A null source yields objectId "0" rather than the empty default, and objectTypeId 0;
         * every other field keeps its default.
         */
        fun mapFrom(nb: SimpleObject?): ChatUser {
            val chatUser = ChatUser()
            chatUser.objectId = nb?.objectId ?: "0"
            chatUser.objectTypeId = nb?.objectTypeId ?: 0
            return chatUser
        }

        /**
         * Copies only id and type from the sender; names, pictures and flags stay at their
         * defaults.
         */
        fun mapFrom(mailSender: MailSender): ChatUser {
            val chatUser = ChatUser()
            chatUser.objectId = mailSender.objectId
            chatUser.objectTypeId = mailSender.objectTypeId
            return chatUser
        }

        /**
         * Builds the sender entry from the logged-in profile, and objectTypeId is always 0 here.
         * Each URL builder is made for profile pictures (type 0) and then sets the tier it needs: 3
         * for the full picture, 1 for the thumbnail.
         */
        fun getMySender(): ChatUser {
            return ChatUser().let { chatUser ->
                val instance = ChatApplication.getInstance()
                val userInfo = instance.getUserInfo()
                // userId is converted with toString to fit the String primary key.
                chatUser.objectId = userInfo.profile.userId.toString()
                chatUser.objectTypeId = 0
                chatUser.displayName = userInfo.profile.fullName()
                chatUser.shortName = userInfo.profile.firstName
                val pictureBuilder = MediaUrlBuilder.Builder.create(0)
                pictureBuilder.setSizeTier(3)
                pictureBuilder.setPath(userInfo.profile.profilePicture)
                chatUser.picture = pictureBuilder.build()
                val thumbnailBuilder = MediaUrlBuilder.Builder.create(0)
                thumbnailBuilder.setSizeTier(1)
                thumbnailBuilder.setPath(userInfo.profile.profilePicture)
                chatUser.pictureThumbnail = thumbnailBuilder.build()
                chatUser
            }
        }
    }

    init {  //initialisation
        this.objectId = ""
        this.displayName = ""
        this.shortName = ""
        this.picture = ""
        this.pictureThumbnail = ""
        this.profileUrl = ""
    }

    /**
     * pictureThumbnail and isDeleted are not printed.
     */
    override fun toString(): String {
        return "ChatUser : { objectId: $objectId, objectTypeId: $objectTypeId, " +
                "dateCreated: $dateCreated, displayName: $displayName, " +
                "shortName: $shortName, picture: $picture, isOnline: $isOnline, profileUrl: $profileUrl"
    }
}
