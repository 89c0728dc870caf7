package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.Observable

object SharedMediaRepository {

    /**
     * Returns the attachments without sorting.
     */
    fun getSharedMedia(conversationId: String): List<Attachment> {
        return RealmHelper.getSharedMediaUnSorted(conversationId)
    }

    /**
     * Emits a new sorted list on each Realm changeset.
     */
    fun getSharedMediaObservable(conversationId: String): Observable<List<Attachment>> {
        return RealmHelper.getSortedAttachments(conversationId).asChangesetObservable().map(AttachmentExtractor.instance)
    }

}
