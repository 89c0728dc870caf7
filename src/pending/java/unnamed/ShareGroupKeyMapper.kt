/*
 * Mapping step that ignores the device-id response observable it receives. It returns the Single
 * from decrypting the share-group-key messages for the stored mail, which may be null.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.SenderKey
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import com.elrelix.chat_implementation.models.e2ee.response.Mail

internal class ShareGroupKeyMapper(private val mail: Mail?) :
    Function<Observable<ApiResponse<DevicesIdsResponse>>, Single<SenderKey>> {
    override fun apply(devicesIdsResponseApiResponse: Observable<ApiResponse<DevicesIdsResponse>>): Single<SenderKey> {
        return GroupCipher.decryptShareGroupKeyMessages(mail)
    }
}
