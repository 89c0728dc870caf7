/*
 * A stateless mapper that passes every Retrofit response through unchanged, without reading the
 * body.
 */
package unnamed
import io.reactivex.functions.Function
import retrofit2.Response
import okhttp3.ResponseBody

object ResponseIdentityMapper : Function<Response<ResponseBody>, Response<ResponseBody>> {
    override fun apply(response: Response<ResponseBody>): Response<ResponseBody> {
        return response
    }
}
