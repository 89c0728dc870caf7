package unnamed

import io.reactivex.functions.Consumer

/**
 * Reports a server error under "register_phonenumber" only for error responses; success does
 * nothing.
 */
object PhoneRegistrationAnalytics : Consumer<ApiResponse3<ActivityEvent>> {

    override fun accept(response: ApiResponse3<ActivityEvent>) {
        if (response.isError()){
            ChatApplication.instance
                .onServerError("register_phonenumber")
        }

    }
}
