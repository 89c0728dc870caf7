/*
 * Handles the HTTP response of a request made for PhoneVerificationCallback. onReady runs first.
 * On a 2xx status it requests verification with the app's push token and reports the owner's token
 * and secret. On any other status it shows a fixed error, and both paths end with onRefresh.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class ChatCreateResultConsumer constructor(private val owner: PhoneVerificationCallback) : Consumer<Response<ResponseBody>> {
    override fun accept(voidApiResponse: Response<ResponseBody>) {
        owner.presenter.view.onReady()
        if (voidApiResponse.isSuccessful) {
            owner.presenter.requestVerification(ChatApplication.getInstance().pushToken)
            owner.presenter.view.onResult(owner.token, owner.secret)
            owner.presenter.view.onRefresh()
        } else {
            owner.presenter.view.onError("Something went wrong please try again later!")
            owner.presenter.view.onRefresh()
        }
    }
}
