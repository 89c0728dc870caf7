package unnamed

import com.google.gson.annotations.SerializedName

/** Subscribes to the state of a Hello device. */
class HelloSubscribeRequest(@SerializedName("helloDeviceId") val helloDeviceId: Int)
