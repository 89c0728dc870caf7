/*
 * Maps a string into a send call on the v11 service for the stored request params, returned as an
 * Observable.
 */
package unnamed

import io.reactivex.Observable

import okhttp3.ResponseBody
import io.reactivex.Single
import io.reactivex.functions.Function

class RequestMapper2(val request: RequestParams) : Function<String, Observable<ResponseBody>> {
    override fun apply(it: String): Observable<ResponseBody> = ServiceFactory.getV11Service().send(request).toObservable()
}
