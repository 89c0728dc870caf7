package unnamed

import android.view.View
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * "Resend" on the phone confirmation screen: asks for a new confirmation code for the same
 * number; resend stays disabled until the answer arrives.
 */
class ResendOwner(@JvmField val fragment: ConfirmPhoneNumberFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireView().findViewById<TextView>(ViewIds2.resend).isEnabled = false
        fragment.disposables.add(MessengerTokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(ConcatenatingMapper(fragment.countryCode, fragment.phoneNumber))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResendResultHandler(this), ResendErrorConsumer(this)))
    }
}
