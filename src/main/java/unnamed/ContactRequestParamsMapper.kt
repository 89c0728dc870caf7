package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

/**
 * Ignores the token it receives and sends the contact request built from the given params.
 */
class ContactRequestParamsMapper(private val params: RequestParams) : Function<String, Flowable<ResponseBody>> {
    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service().send(params)
    }
}
