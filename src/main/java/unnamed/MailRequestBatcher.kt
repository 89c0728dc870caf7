/*
 * Batches mail insert requests: those with non-null mail are wrapped together in one
 * MultipleDeviceInsertMailRequest and sent with a single API call.
 */
package unnamed
import io.reactivex.Flowable
import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest

object MailRequestBatcher : Function<List<InsertMailRequest>, Flowable<out Any>> {

    /**
     * Simply batch world :). Multi send them :)
     */
    override fun apply(mails: List<InsertMailRequest>): Flowable<out Any> {
        // For example, of three requests where one has null mail, two go into the batch.
        val acceptedMail = arrayListOf<InsertMailRequest>()
        mails.forEach {
            if (it.mail != null) {
                acceptedMail.add(it)
            }
        }

        if (acceptedMail.size > 0) {
            val multiMailRequest = MultipleDeviceInsertMailRequest()
            multiMailRequest.mailRequests.addAll(acceptedMail)
            return ServiceFactory.getApiService().send(multiMailRequest)
        }

        // If no request is accepted, including when the input is empty, no call is made and a
        // single-item stream holding an empty string is returned.
        return Flowable.just("")
    }
}
