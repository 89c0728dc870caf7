/*
 * Rx mapping step that ignores its input and asks the API for the object identifier that matches
 * the key fixed at construction.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

internal class KeyLookupMapper(private val key: String) : Function<String, Observable<Response<ChatUserHolder>>> {

    override fun apply(trigger: String): Observable<Response<ChatUserHolder>> {
        return ServiceFactory.getApiService().getObjectIdentifier(0, key)
    }
}
