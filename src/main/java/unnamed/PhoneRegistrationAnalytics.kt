/*
 * Reports a server error tagged register_phonenumber for any response outside the 2xx range;
 * successful responses are ignored.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

object PhoneRegistrationAnalytics : Consumer<Response<ActivityEvent>> {

    override fun accept(response: Response<ActivityEvent>) {
        if (!response.isSuccessful) {
            ChatApplication.getInstance()
                .onServerError("register_phonenumber")
        }

    }
}
