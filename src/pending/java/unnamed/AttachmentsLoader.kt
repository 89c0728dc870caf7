package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentsLoader (val store:AttachmentPresenter, val chatId:String):
        ValueMapper<ApiResponse3<AttachmentHolder>, List<Attachment>?> {
    override fun apply(it: ApiResponse3<AttachmentHolder>): List<Attachment>?
    {

        var holder = it.body();

        // A null body skips the attach step and the method returns null.
        if (holder != null)
        {
            val attachments = it.body()?.attachments!!;
            // Attaches the conversation id to the attachments before they are written back to the
            // holder.
            AttachmentPresenter.attachConversationIdAndSet(store,chatId, attachments);
            holder.attachments = attachments;
        }

        return it.body()?.attachments;
    }
}
