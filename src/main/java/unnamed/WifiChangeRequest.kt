package unnamed

import com.google.gson.annotations.SerializedName

/** New wifi settings for a Hello device. */
class WifiChangeRequest(@SerializedName("ssid") val ssid: String? = null,
                        @SerializedName("password") val password: String? = null,
                        @SerializedName("helloDeviceId") val helloDeviceId: Int = 0)
