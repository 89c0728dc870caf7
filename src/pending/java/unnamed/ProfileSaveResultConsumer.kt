/*
 * Handles the result of a profile save. On success it clears the stored phone number and country
 * code, writes the user info back, hides the keyboard, and finishes the activity with RESULT_OK.
 * On failure it shows a retry toast.
 */
package unnamed

import android.app.Activity
import android.widget.Button

internal class ProfileSaveResultConsumer2(private val owner: ConfirmClickListener2) : Consumer<ApiResponse3<ResponseBody>> {
    override fun accept(response: ApiResponse3<ResponseBody>) {
        if (response.isSuccessful) {
            ChatApplication.getInstance().getUserInfo().getProfile().setPhoneNumber("")
            ChatApplication.getInstance().getUserInfo().getProfile().setPhoneNumberCountryCode("")
            ChatApplication.getInstance().setUserInfo(ChatApplication.getInstance().getUserInfo())
            KeyboardUtils.hideKeyboard(owner.owner.activity)
            owner.owner.activity?.setResult(Activity.RESULT_OK)

            owner.owner.activity?.finish()
        } else {
            ToastUtils.showToast( "Please try again later", 0 )
        }
        // Runs for both outcomes: it turns the continue button back on and hides the progress, so
        // the screen is usable again after a failure.
        val continueButton = owner.owner.findCachedViewById(ViewIds2.continueButton) as Button
        continueButton.isEnabled = true
        ChangePhoneNumberFragment2.hideProgressFor(owner.owner)
    }
}
