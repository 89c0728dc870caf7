package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

/** The attachment's sender, fetched by its object type and id; the emitted token is not used. */
class AttachmentUserFetcher(private val attachment: Attachment) : Function<String, Flowable<Response<ChatUserHolder>>> {
    override fun apply(t: String): Flowable<Response<ChatUserHolder>> =
            ServiceFactory.getApiService().getObjectIdentifier(attachment.chatUser!!.objectTypeId, attachment.chatUser!!.objectId)
                    .toFlowable(BackpressureStrategy.BUFFER)
}
