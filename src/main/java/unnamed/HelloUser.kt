/*
 * Gson model of a user with a name, an online flag and an id, read from capitalized JSON keys;
 * reading the name before it is set throws.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal class HelloUser {
    @SerializedName("Name") lateinit var helloName: String
    @SerializedName("IsOnline") var isOnline: Boolean = false
    @SerializedName("Id") var helloId: Int = 0
}
