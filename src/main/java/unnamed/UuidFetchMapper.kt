/*
 * Maps a token to a fetch of the stored UUID from the v12 service.
 */
package unnamed

import java.util.UUID

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class UuidFetchMapper(private val uuid: UUID) : Function<String, Flowable<ResponseBody>> {
    override fun apply(token: String): Flowable<ResponseBody> = ServiceFactory.getV12Service().getByUuid(uuid)

}
