package unnamed

import com.google.gson.annotations.SerializedName

/** The users chosen for a Hello device. */
class HelloUsersPayload(@Transient val helloModel: HelloModel2, @SerializedName("users") val users: List<HelloAdmin>) {
    @SerializedName("helloDeviceId")
    val helloDeviceId: Int = helloModel.id
}
