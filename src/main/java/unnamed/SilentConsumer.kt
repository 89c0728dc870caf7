/*
 * Discards each non-null response it receives. The shared INSTANCE holds no state.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

class SilentConsumer<T> :
    Consumer<Response<ResponseBody>> {

    override fun accept(stringApiResponseResponse: Response<ResponseBody>) {

        //Does nothing
    }

    companion object {

        val INSTANCE = SilentConsumer<Response<ResponseBody>>()
    }
}
