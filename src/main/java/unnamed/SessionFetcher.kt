package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

/**
 * Ignores the incoming string and sends the captured contact request params.
 */
class SessionFetcher(private val source: RequestParams) : Function<String, Flowable<ResponseBody>> {

    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service().send(source)
    }

}
