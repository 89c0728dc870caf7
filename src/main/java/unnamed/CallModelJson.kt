/*
 * Gson fills this from the call fields of a push payload. Because the class has a no-arg
 * constructor, keys absent from the JSON keep the defaults below.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** A call as pushed in a notification payload; CallModel.mapFrom turns it into the call model. */
class CallModelJson {
    @SerializedName("conversationId")
    var conversationId: String? = null

    @SerializedName("conferenceName")
    var conferenceName: String? = null

    /**
     * A missing callType stays 2, the canonical form of Video.
     */
    @SerializedName("callType")
    var callType: Int = CallType.Video.canonicalForm()

    @SerializedName("from")
    var from: UserModelFromPush? = null

    @SerializedName("participantId")
    var participantId: String? = null

    /**
     * Defaults to an empty list, but an explicit JSON null sets it to null despite the non-null
     * type.
     */
    @SerializedName("participants")
    var participants: List<UserModelFromPush> = ArrayList()

    @SerializedName("conferenceId")
    var conferenceId: String? = null

    @SerializedName("isMultiparty")
    var isMultiparty: Boolean = false

    @SerializedName("isChat")
    var isChat: Boolean = false

    @SerializedName("isMeetingRoom")
    var isMeetingRoom: Boolean = false

    @SerializedName("isDirectToHello")
    var isDirectToHello: Boolean = false

    @SerializedName("isLocked")
    var isLocked: Boolean = false
}
