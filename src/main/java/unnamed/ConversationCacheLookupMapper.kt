package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class ConversationCacheLookupMapper(private val request: RequestParams) :
    Function<String, Flowable<ResponseBody>> {

    /**
     * The incoming string is ignored; each call sends the same request.
     */
    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service()
            .send(request)
    }

}
