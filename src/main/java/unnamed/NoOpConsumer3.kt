/*
 * Rx consumer that discards a raw-body Retrofit response without acting on it.
 */
package unnamed

import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.functions.Consumer

object NoOpConsumer3 : Consumer<Response<ResponseBody>> {
    override fun accept(t: Response<ResponseBody>?) {}
}
