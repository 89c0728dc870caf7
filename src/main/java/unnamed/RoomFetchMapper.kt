/*
 * Ignores the authorization string, sends the stored params (which must be non-null) through the
 * v11 service and returns the result as an Observable.
 */
package unnamed

import okhttp3.ResponseBody
import io.reactivex.functions.Function
import io.reactivex.Observable

internal class RoomFetchMapper(
    private val queryParams: RequestParams?,
) : Function<String, Observable<ResponseBody>> {

    override fun apply(authorization: String): Observable<ResponseBody> {
        return ServiceFactory.getV11Service().send(queryParams!!).toObservable()
    }
}
