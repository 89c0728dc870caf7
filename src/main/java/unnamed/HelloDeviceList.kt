/*
 * Gson model for a list of integer device ids; reading the list before Gson fills it throws.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal class HelloDeviceList {
    @SerializedName("helloDeviceIds")
    lateinit var helloDevices: List<Int>
}
