package unnamed

import com.google.gson.annotations.SerializedName

/** Starts ([liveBroadcast] set) or stops (the broadcast [callId]) a live broadcast on a Hello device. */
class StopBroadcastRequest(@SerializedName("helloDeviceId") val helloDeviceId: Int,
                           @SerializedName("userId") val userId: Int,
                           @SerializedName("callId") val callId: String?,
                           @SerializedName("liveBroadcast") val liveBroadcast: LiveStreamRequest?) {
    constructor(helloDeviceId: Int, userId: Int, callId: String?) : this(helloDeviceId, userId, callId, null)
}
