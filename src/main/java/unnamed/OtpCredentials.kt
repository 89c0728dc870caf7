/*
 * User id plus a nullable code, which Gson serialises under the key p.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class OtpCredentials(
    val userId: Int,
    @SerializedName("p") val otp: String?)
