/*
 * Accepts a raw-body response and does nothing, because accept has an empty body.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

object EmptyResponseConsumer : Consumer<Response<ResponseBody>> {
    override fun accept(t: Response<ResponseBody>) {

    }
}
