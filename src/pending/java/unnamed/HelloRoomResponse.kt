/*
 * Gson model for a hello room reply: success flag and optional room info.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class HelloRoomResponse {
    @SerializedName("HasSucceed")
    val hasSucceed: Boolean = false
    @SerializedName("Result")
    var helloRoomInfo: HelloRoomInfo? = null
}
