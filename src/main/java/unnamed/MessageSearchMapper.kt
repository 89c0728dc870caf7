/*
 * Mapping step that ignores its input and fetches attachments for the query, with timestamp as the
 * cursor. The Observable becomes a Flowable with BUFFER, so items are held while downstream is
 * slow; a null query throws.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import retrofit2.Response

import io.reactivex.Observable
import io.reactivex.functions.Function

class MessageSearchMapper(
    private val query: String?,
    private val timestamp: Long
) : Function<String, Flowable<Response<AttachmentHolder>>> {

    override fun apply(it: String): Flowable<Response<AttachmentHolder>> {
        // The page index and the last flag keep their default values
        return ServiceFactory.getApiService().getAttachments(query!!, cursor = timestamp).toFlowable(BackpressureStrategy.BUFFER)
    }

}
