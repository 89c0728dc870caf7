/*
 * Maps each emission to a REST request for the fixed prefix joined with the extra string. The
 * incoming query string itself is ignored.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import unnamed.ResponseBody

class SearchQueryMapper(private val prefix: String, private val extra: String) : Function<String, Flowable<ApiResponse3<ResponseBody>>> {

    @Throws(Exception::class)
    override fun apply(query: String): Flowable<ApiResponse3<ResponseBody>> {
        return RestAPIFactory.getRestServiceV20().request(prefix + extra)
    }
}
