/*
 * Passes a Retrofit response through unchanged as an RxJava mapping function. apply delegates to
 * identity, which returns its argument.
 */
package unnamed

import io.reactivex.functions.Function
import retrofit2.Response
import okhttp3.ResponseBody

object IdentityMapper2 : Function<Response<ResponseBody>, Response<ResponseBody>> {
    override fun apply(it: Response<ResponseBody>): Response<ResponseBody> {
        return identity(it)
    }

    fun identity(it: Response<ResponseBody>): Response<ResponseBody> {
        return it
    }
}
