package unnamed

import com.google.gson.annotations.SerializedName

/** One page of a HELLO's activity log, newest first, as the server lists it. */
class DeviceLogsResponse {
    @SerializedName("hasSucceed")
    var hasSucceed: Boolean = false

    @SerializedName("result")
    var result: Result = Result()

    class Result {
        @SerializedName("logs")
        var logs: List<DeviceLogItem> = ArrayList()
    }
}
