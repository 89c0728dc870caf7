/*
 * Request body that pairs one Mail with a list of device ids, under the serialized names deviceIds
 * and mail.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail

data class MultipleGroupDeviceInsertMailRequest(
    @SerializedName("deviceIds")
    val deviceIds: List<Int>,

    @SerializedName("mail")
    val mail: Mail,
)
