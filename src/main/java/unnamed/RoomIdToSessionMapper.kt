package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

/**
 * Ignores the token it receives and always sends the request given at construction.
 */
class RoomIdToSessionMapper(
    private val session: RequestParams
) : Function<String, Flowable<ResponseBody>> {
    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service().send(session)
    }
}
