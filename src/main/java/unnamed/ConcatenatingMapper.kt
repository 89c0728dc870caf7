/*
 * Maps each emitted string to a request through ServiceFactory's v20 fetch, whose argument is
 * first followed by second (for example "a" and "b" give "ab"), and returns the raw response
 * Flowable.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class ConcatenatingMapper(private val first: String, private val second: String)
    : Function<String, Flowable<Response<ResponseBody>>> {
    override fun apply(t: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.getV20Service().fetch(first+second)
    }
}
