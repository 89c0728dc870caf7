package unnamed

import com.google.gson.annotations.SerializedName

/** The devices linked ("white listed") to a Hello, as the server lists them. */
class WhiteListResponse {
    @SerializedName("hasSucceed")
    var hasSucceed: Boolean = false

    @SerializedName("result")
    var result: Result = Result()

    class Result {
        @SerializedName("whiteListedDevices")
        var whiteListedDevices: List<WhiteListedDevice> = ArrayList()
    }
}
