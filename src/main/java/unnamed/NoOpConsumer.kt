/*
 * Discards every response it receives, including null. The shared INSTANCE holds no state.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

class NoOpConsumer<T> : Consumer<Response<ResponseBody>> {

    override fun accept(apiResponseResponse: Response<ResponseBody>?) {
        // Intentionally empty — silently ignore the result
    }

    companion object {

        val INSTANCE = NoOpConsumer<Response<ResponseBody>>()
    }
}
