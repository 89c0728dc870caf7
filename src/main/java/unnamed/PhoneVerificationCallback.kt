/*
 * Auth callback for phone sign-in. On success it looks up the full number through the API and
 * hands the result or error to follow-up consumers. On failure it restores the view and shows an
 * error.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneVerificationCallback(
    @JvmField val presenter: PhoneVerificationPresenter,
    @JvmField val dialCode: String,
    @JvmField val phoneNumber: String,
    @JvmField val token: String,
    @JvmField val secret: String
) : AuthRequests.AuthCallback {

    override fun onSuccess(s: String?) {

        // Dial code and number are joined with no separator. The subscription is added to the
        // presenter's disposables so it is cleared with them.
        presenter.disposables.add(ServiceFactory.newV20Service(60).lookupPhoneNumber(dialCode + phoneNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ChatCreateResultConsumer(this), ErrorResetConsumer<Any>(this)))
    }

    override fun onFailure(s: String?) {

        presenter.view.onReady()
        presenter.view.onError("Error signing in with phone number. Please try again!")
    }
}
