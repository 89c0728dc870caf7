package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The token argument is unused; sends the captured password reset.
 */
class ChannelFetcher(private val source: ForgotPasswordRequest) : Function<String, Flowable<Response<ResponseBody>>> {

    override fun apply(token: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.getV20Service().resetPassword(source)
    }

}
