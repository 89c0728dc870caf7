/*
 * Single shared consumer that accepts any response and does nothing with it.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

object EmptyConsumer : Consumer<Response<ResponseBody>> {
   public override fun accept(_object: Response<ResponseBody>) {
   }
}
