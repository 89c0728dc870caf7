/*
 * Ignores the incoming string and maps it to a channels request on a newly created service,
 * sending a copy of the stored list.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class ChannelRequestMapper(private val list: List<Any>) : Function<String, Flowable<ResponseBody>> {

    @Throws(Exception::class)
    override fun apply(Service: String): Flowable<ResponseBody> {

        return ServiceFactory.createV20Service(60).getChannels(2, ArrayList(list))
    }
}
