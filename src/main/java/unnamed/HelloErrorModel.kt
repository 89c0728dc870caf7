package unnamed

import com.google.gson.annotations.SerializedName

/** A Hello could not run [invokedMethod]; [state] says why (busy, offline ...). */
open class HelloErrorModel {
    @SerializedName("helloDeviceId")
    var helloDeviceId: Int = 0

    @SerializedName("state")
    var state: String? = null

    @SerializedName("invokedMethod")
    var invokedMethod: String = ""
}
