package unnamed

import com.google.gson.annotations.SerializedName

/** State of the room a link points to. */
class GroupJoinStatus {
    @SerializedName("conferenceId")
    var conferenceId: String? = null

    @SerializedName("isActive")
    var isActive: Boolean = false

    @SerializedName("isLocked")
    var isLocked: Boolean = false
}
