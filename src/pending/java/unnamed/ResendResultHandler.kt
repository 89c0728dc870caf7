package unnamed

import android.widget.TextView

class ResendResultHandler(
    @JvmField val owner: ResendOwner
) : qXb<ApiResponse3<Ahc>> {

    /**
     * On success the resend timer starts; on failure a toast is shown.
     */
    override fun accept(response: ApiResponse3<Ahc>) {

        if (response.d()) {

            ConfirmPhoneNumberFragment.callShowResendTimer(owner.fragment)
        } else {

            ToastUtils.show("Something went wrong please try again later", 0)
        }

        // Resend is enabled again in both cases; throws when the fragment has no view.
        val resend = owner.fragment._a()!!.findViewById<TextView>(ViewIds2.resend)
        resend.isEnabled = true
    }
}
