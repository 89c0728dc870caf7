/*
 * Maps each incoming string to a send of the stored request through the V11 service, which yields
 * the raw response body.
 */
package unnamed

import io.reactivex.Flowable
import okhttp3.ResponseBody

import io.reactivex.functions.Function

class IdToProfileMapper(val request: RequestParams) : Function<String, Flowable<ResponseBody>> {
    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service().send(request)
    }
}
