package unnamed

import com.google.gson.annotations.SerializedName

/** The room that a link's friendly URL names. */
class RoomInfoResponse {
    @SerializedName("isSuccess")
    var isSuccess = false

    @SerializedName("callRoomInfo")
    var callRoomInfo: CallRoomInfo? = null
}
