/*
 * Rx mapping step with side effects: clears all device keys and turns off end-to-end encryption in
 * session preferences, whatever the response status, then passes the response on unchanged.
 */
package unnamed

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

object KeyResetMapper : Function<Response<ResponseBody>, Response<ResponseBody>> {

    override fun apply(it: Response<ResponseBody>): Response<ResponseBody> {
        DeviceRegistrationManager.clearAllKeys()
        SessionPreferences.setEndToEndEncryptionEnabled(false);
        return it;
    }

}
