/*
 * Keeps only the insert-mail requests that carry a mail and sends them all together in one
 * multi-device request.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import io.reactivex.Observable
import io.reactivex.functions.Function

object MailInsertMapper : Function<List<InsertMailRequest>, Observable<*>> {

    override fun apply(it: List<InsertMailRequest>): Observable<*> {
        val mails = mutableListOf<InsertMailRequest>()
        it.forEach {
            // Requests with a null mail are dropped.
            if (it.mail != null) {
                mails.add(it)
            }
        }
        if (mails.size > 0) {
            val request = MultipleDeviceInsertMailRequest()
            request.mailRequests.addAll(mails)
            return apiService.insertMail(request)
        }
        // With nothing to send, it emits a single empty string instead of calling the API, so
        // downstream still receives an item.
        return Observable.just("")
    }
}
