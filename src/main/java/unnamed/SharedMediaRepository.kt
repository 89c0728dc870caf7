/*
 * Reads a conversation's attachments from the chat repository, either once as a list or as an
 * observable. The observable maps each Realm change set to the attachment list.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.Observable

object SharedMediaRepository {

    fun getSharedMedia(conversationId: String): List<Attachment> {
        return ChatRealmRepository.getAttachments(conversationId)
    }

    fun getSharedMediaObservable(conversationId: String): Observable<List<Attachment>> {
        return ChatRealmRepository.getSortedAttachments(conversationId).asChangesetObservable().map(AttachmentExtractor)
    }

}
