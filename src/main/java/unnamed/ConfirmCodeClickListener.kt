/*
 * Handles the confirm tap on the phone confirmation screen. When the code field has non-blank
 * text, it disables the continue button and shows progress. It then fetches a messenger token on
 * the IO scheduler, maps it through ConfirmationCodeMapper, and delivers the result on the main
 * thread to PhoneConfirmationConsumer, or any error to SubmitErrorHandler.
 */
package unnamed

import android.view.View
import android.widget.Button
import com.jalviria.application.JalviRiaApplication
import com.elrelix.widgets.ClearableEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConfirmCodeClickListener(val fragment: ConfirmPhoneNumberFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val confirmationPin = fragment.requireView().findViewById<ClearableEditText>(ViewIds2.confirmationCode).text.toString()
        // Blank or whitespace-only input, such as "  ", sends no request and puts an error on the
        // field instead.
        if (confirmationPin.trim().isNotEmpty()) {
            fragment.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled = false
            fragment.showProgressBar()
            val disposable = MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap(ConfirmationCodeMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PhoneConfirmationConsumer(this),
                            SubmitErrorHandler(this))
            // Kept in the fragment's disposables so the subscription can be disposed together with
            // them.
            fragment.disposables.add(disposable)
        } else {
            fragment.requireView().findViewById<ClearableEditText>(ViewIds2.confirmationCode).error = "Please enter the confirmation code"
        }
        (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("myprofile_addphone_confirm")
    }
}
