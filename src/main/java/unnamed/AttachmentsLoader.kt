package unnamed

import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentsLoader (val store:AttachmentPresenter, val chatId:String):
        Function<ApiResponse3<AttachmentHolder>, List<Attachment>> {
    override fun apply(it: ApiResponse3<AttachmentHolder>): List<Attachment>
    {

        var holder = it.body();

        // A null body skips the attach step and fails the stream (no list to return).
        if (holder != null)
        {
            val attachments = it.body()?.attachments!!;
            // Attaches the conversation id to the attachments before they are written back to the
            // holder.
            store.assignConversationId(chatId, attachments);
            holder.attachments = attachments;
        }

        return it.body()?.attachments!!;
    }
}
