package unnamed

import io.reactivex.functions.Consumer
import unnamed.ResponseBody

class ChatCreateResultConsumer constructor(private val owner: PhoneVerificationCallback) : Consumer<ApiResponse<ResponseBody>> {
    override fun accept(voidApiResponse: ApiResponse<ResponseBody>) {
        // The view leaves its loading state whether or not the call succeeded.
        getView(owner.getPresenter()).onReady()
        if (voidApiResponse.isSuccessful() == true) {
            // Verification is requested with the application's correlation id before the token and
            // secret are handed to the view.
            requestVerificationFor(owner.getPresenter(), ChatApplication.getInstance().correlationId)
            getView(owner.getPresenter()).onResult(owner.getToken(), owner.getSecret())
            getView(owner.getPresenter()).onRefresh()
        } else {
            // Both branches end with onRefresh, so the view refreshes after success or failure.
            getView(owner.getPresenter()).onError("Something went wrong please try again later!")
            getView(owner.getPresenter()).onRefresh()
        }
    }
}
