package unnamed

import io.reactivex.functions.Function
import unnamed.ResponseBody
import retrofit2.Response

object IdentityMapper2 : Function<Response<ResponseBody>, Response<ResponseBody>> {
    override fun apply(it: Response<ResponseBody>): Response<ResponseBody> {
        // Returns the response unchanged, so it can stand where a mapper is required.
        return identity(it)
    }

    fun identity(it: Response<ResponseBody>): Response<ResponseBody> {
        return it
    }
}
