package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Token response of the identity server's core/connect/token endpoint. expiresIn is in seconds.
 */
class RegisterIdentityServerResponse {
    @SerializedName("access_token")
    var accessToken: String = ""

    @SerializedName("refresh_token")
    var refreshToken: String = ""

    @SerializedName("token_type")
    var tokenType: String? = null

    @SerializedName("expires_in")
    var expiresIn: Long = 0
}
