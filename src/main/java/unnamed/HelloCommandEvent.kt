package unnamed

import com.google.gson.annotations.SerializedName

/** A command for a Hello device. */
class HelloCommandEvent(@SerializedName("helloDeviceId") val helloDeviceId: Int,
                        @SerializedName("command") val command: String?)
