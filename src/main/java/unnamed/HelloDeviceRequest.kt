package unnamed

import com.google.gson.annotations.SerializedName

/** Names the Hello device a request is for. */
class HelloDeviceRequest(@SerializedName("helloDeviceId") val helloDeviceId: Int)
