/*
 * Passes each raw-body response through unchanged, returning the same object it receives.
 */
package unnamed

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

object IdentityMapper : Function<Response<ResponseBody>, Response<ResponseBody>> {
    override fun apply(t: Response<ResponseBody>)= t
}
