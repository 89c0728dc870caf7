/*
 * Passes each response through unchanged; the identity call has no effect on the returned value.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function
import okhttp3.ResponseBody

object IdentityMapper4 : Function<Response<ResponseBody>, Response<ResponseBody>> {
    override fun apply(t: Response<ResponseBody>): Response<ResponseBody> {
        identity(t)
        return t
    }

    fun identity(t: Response<ResponseBody>): Response<ResponseBody> {
        return t
    }
}
