package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class GroupSearchMapper(private val query: String, private val token: String) : Function<String, Flowable<Response<ResponseBody>>> {

    /**
     * The incoming value t is ignored; the e-mail (query) and password (token) given at construction
     * are added to the account.
     */
    override fun apply(t: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.getV20Service().addEmail(SearchRequest(query, token))
    }
}
