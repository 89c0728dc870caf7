/*
 * Gson model of a login reply: a success flag and an optional result that carries the token.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("HasSucceed")
    var hasSucceed = false

    @SerializedName("Result")
    var result: LoginResult? = null

    class LoginResult {
        @SerializedName("Token")
        var token: String=""

    }
}
