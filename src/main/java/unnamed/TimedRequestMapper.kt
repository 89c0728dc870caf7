/*
 * Ignores its input string and calls verify on newV20Service(60). It sends the two stored values
 * joined as text, and a null value becomes "null".
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class TimedRequestMapper(private val firstValue: String?, private val secondValue: Any?) : Function<String, Flowable<Response<ResponseBody>>> {

    override fun apply(it: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.newV20Service(60).verify(firstValue + secondValue)
    }
}
