package unnamed

import com.google.gson.annotations.SerializedName

/** A Hello linked to another Hello. */
class WhiteListedDevice {
    @SerializedName("helloId")
    var helloId: Int = 0

    @SerializedName("helloName")
    var helloName: String? = null

    @SerializedName("isOnline")
    var isOnline: Boolean = false
}
