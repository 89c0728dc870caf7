package unnamed

import com.google.gson.annotations.SerializedName

/** The devices a Hello accepts calls from. */
class HelloWhitelistResponse {
    @SerializedName("whitelistedDeviceIds")
    var whitelistedDeviceIds: List<Int> = ArrayList()
}
