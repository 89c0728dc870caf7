/*
 * Rx mapper that passes each API response through unchanged, returning the same Response instance.
 */
package unnamed

import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.functions.Function

object IdentityMapper3 : Function<Response<ResponseBody>, Response<ResponseBody>> {
    override fun apply(apiResponse: Response<ResponseBody>): Response<ResponseBody> {
        return apiResponse
    }
}
