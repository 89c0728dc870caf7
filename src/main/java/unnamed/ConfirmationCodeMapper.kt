/*
 * Ignores its string input and sends a code verification request with the fragment's country code,
 * the country code plus the phone number, and the typed confirmation code.
 */
package unnamed

import com.elrelix.widgets.ClearableEditText
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response

class ConfirmationCodeMapper(val presenter: ConfirmCodeClickListener) : io.reactivex.functions.Function<String, Flowable<Response<ResponseBody>>> {
    override fun apply(s: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.getV20Service()
            .verifyConfirmationCode(
                presenter.fragment.countryCode, presenter.fragment.countryCode + presenter.fragment.phoneNumber,
                presenter.fragment.requireView().findViewById<ClearableEditText>(ViewIds2.confirmationCode).text.toString()
            )

    }
}
