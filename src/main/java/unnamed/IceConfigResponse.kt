/*
 * A Gson model for an ICE configuration reply: a success flag plus a result holding the iceServers
 * list. Reading result before it is assigned throws.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class IceConfigResponse {
    @SerializedName("HasSucceed")
    var hasSucceed = false

    @SerializedName("Result")
    lateinit var result: IceServersHolder

    inner class IceServersHolder {
            @SerializedName("iceServers")
            val iceServers = ArrayList<CredentialEntry>()
        }
}
