package unnamed

import android.widget.Button
import android.widget.Toast

class PhoneConfirmationConsumer(
    private val listener: ConfirmCodeClickListener
) : qXb<xlc<Ahc>> {
    override fun accept(response: xlc<Ahc>) {

        // On success the new number and country code are saved to the profile and the screen
        // closes with a result of -1.
        if (response.d()) {
            KeyboardUtils.hideKeyboard(listener.fragment.Ba())
            ChatApplication.getInstance().userInfo.profile.phoneNumber =
                ConfirmPhoneNumberFragment.getPhoneNumber(listener.fragment)
            ChatApplication.getInstance().userInfo.profile.phoneNumberCountryCode =
                ConfirmPhoneNumberFragment.getCountryCode(listener.fragment)
            // Reassigns userInfo to itself so its setter runs after the profile fields change.
            ChatApplication.getInstance().userInfo = ChatApplication.getInstance().userInfo
            val activity = listener.fragment.Ba()
            activity?.setResult(-1)
            val activity1 = listener.fragment.Ba()
            activity1?.finish()
            ToastUtils.show("New phone number added!", Toast.LENGTH_SHORT)
        } else {
            // A 400 status means the confirmation code was wrong; any other failure gets a generic
            // message.
            if (response.b() == 400) {
                ToastUtils.show("Wrong confirmation code!", Toast.LENGTH_SHORT)
            } else {
                ToastUtils.show("Something went wrong please try again later", Toast.LENGTH_SHORT)
            }
        }
        // Runs on success and failure alike, so the button is enabled again and the progress bar
        // is hidden.
        val continueButton =
            listener.fragment.requireView().findViewById<Button>(ViewIds2.continueButton)
        continueButton.setEnabled(true)
        ConfirmPhoneNumberFragment.callHideProgressBar(listener.fragment)
    }
}
