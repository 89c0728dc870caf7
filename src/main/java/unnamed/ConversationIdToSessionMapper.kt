/*
 * Rx step that ignores the incoming string and sends the fixed request params, returning the
 * response as an Observable.
 */
package unnamed

import okhttp3.ResponseBody
import io.reactivex.Observable
import io.reactivex.functions.Function

class ConversationIdToSessionMapper(
    private val session: RequestParams
) : Function<String, Observable<ResponseBody>> {
    override fun apply(it: String): Observable<ResponseBody> {
        return ServiceFactory.getV11Service().send(session).toObservable()
    }
}
