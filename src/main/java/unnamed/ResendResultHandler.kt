/*
 * Handles a resend response: success starts the fragment's resend timer, failure shows a toast.
 * Either way, the resend button is enabled again.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

import android.widget.TextView

class ResendResultHandler(
    @JvmField val owner: ResendOwner
) : Consumer<Response<ResponseBody>> {

    override fun accept(response: Response<ResponseBody>) {

        if (response.isSuccessful) {

            owner.fragment.showResendTimer()
        } else {

            ToastUtils.show("Something went wrong please try again later", 0)
        }

        // Asserts the fragment still has a view, so a response after it is destroyed throws.
        val resend = owner.fragment.view!!.findViewById<TextView>(ViewIds2.resend)
        resend.isEnabled = true
    }
}
