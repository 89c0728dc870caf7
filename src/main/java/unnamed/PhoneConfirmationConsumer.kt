/*
 * Handles the server reply to a phone confirmation code. On success it stores the fragment's
 * number and country code in the application's user profile, sets the activity result to -1 and
 * finishes the activity. On failure it shows a toast, and status 400 gets its own wrong-code
 * message. In every case the continue button is enabled again and the progress bar hidden.
 */
package unnamed

import android.widget.Button
import android.widget.Toast
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class PhoneConfirmationConsumer(
    private val listener: ConfirmCodeClickListener
) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {

        if (response.isSuccessful) {
            KeyboardUtils.hideKeyboard(listener.fragment.activity)
            ChatApplication.getInstance().userInfo.profile.phoneNumber =
                listener.fragment.phoneNumber
            ChatApplication.getInstance().userInfo.profile.phoneNumberCountryCode =
                listener.fragment.countryCode
            ChatApplication.getInstance().userInfo = ChatApplication.getInstance().userInfo
            val activity = listener.fragment.activity
            activity?.setResult(-1)
            val activity1 = listener.fragment.activity
            activity1?.finish()
            ToastUtils.show("New phone number added!", Toast.LENGTH_SHORT)
        } else {
            if (response.code() == 400) {
                ToastUtils.show("Wrong confirmation code!", Toast.LENGTH_SHORT)
            } else {
                ToastUtils.show("Something went wrong please try again later", Toast.LENGTH_SHORT)
            }
        }
        // requireView needs the fragment's view to still exist when this runs.
        val continueButton =
            listener.fragment.requireView().findViewById<Button>(ViewIds2.continueButton)
        continueButton.setEnabled(true)
        listener.fragment.hideProgressBar()
    }
}
