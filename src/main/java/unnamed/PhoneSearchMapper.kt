/*
 * Rx step that ignores the token and searches conversations by the stored phone number.
 */
package unnamed

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import retrofit2.Response

class PhoneSearchMapper(private val phoneNumber: String) :
    Function<String, ObservableSource<Response<ResultsPage>>> {

    override fun apply(token: String): ObservableSource<Response<ResultsPage>> {
        // The plus is dropped only if it is the very first character, then spaces are trimmed; for
        // example "+123 " becomes "123".
        val formattedPhone = phoneNumber.removePrefix("+").trim()
        return ServiceFactory.getApiService().searchConversations(formattedPhone.toString(), false, "")
    }
}
