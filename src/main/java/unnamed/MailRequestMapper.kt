/*
 * Keeps the insert-mail requests that have a non-null mail and sends them together in one
 * multi-device insert call.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import io.reactivex.functions.Function
import io.reactivex.Observable

object MailRequestMapper : Function<List<InsertMailRequest>, Observable<*>> {
    override fun apply(t: List<InsertMailRequest>): Observable<*> {

        val requests = ArrayList<InsertMailRequest>()

        for (t1 in t) {
            if (t1.mail != null) {
                requests.add(t1)
            }
        }
        // For example, with three inputs where one lacks mail, two are sent. If no input has mail,
        // the service is not called and a single empty string is emitted instead.
        if (requests.size > 0) {
            val mailRequest = MultipleDeviceInsertMailRequest()
            mailRequest.mailRequests.addAll(requests)

            return ServiceFactory.getApiService().insertDeviceMails(mailRequest)
        }

        return Observable.just("")
    }

}
