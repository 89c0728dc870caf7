/*
 * Handles the server's answer to a phone-number check: success hides the keyboard and continues
 * with the number, a 409 conflict shows an already-exists toast, and any other failure a retry
 * toast. Whatever the outcome, the continue button is re-enabled and loading hidden, so the user
 * can try again.
 */
package unnamed

import android.widget.Button
import android.widget.Toast
import com.jalviria.R
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class PhoneNumberCheckConsumer(private val owner: CountryCodeHelper, private val phoneNumber: String, private val countryCode: String) : Consumer<Response<ResponseBody>> {

    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful()) {
            KeyboardUtils.hideKeyboard(owner.requireActivity())
            owner.proceedWithPhoneNumber(phoneNumber, countryCode)
        } else {
            if (response.code() == 409) {
                ToastUtils.showToast("The phone number you've entered already exists with another account.", Toast.LENGTH_SHORT)
            } else {
                ToastUtils.showToast("Please try again later", Toast.LENGTH_SHORT)
            }
        }
        owner.view!!.findViewById<Button>(R.id.continueButton).isEnabled = true
        owner.hideLoading()
    }
}
