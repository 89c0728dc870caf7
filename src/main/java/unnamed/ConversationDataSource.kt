/*
 * Supplies group conversations from two sources: a live Realm query over stored conversations, and
 * a paged server fetch that first obtains a messenger token. Lists fetched from the server can be
 * handed to storeConversations.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.realm.Sort

class ConversationDataSource : GroupConversationSource {
    override fun loadGroupConversations(): Observable<List<Conversation>> {
        val sortFields = arrayOf("lastActivity.time")
        val sortOrder = arrayOf(Sort.DESCENDING)
        // Matches typeId 1 or typeId 3, newest activity first; or() joins the two conditions.
        val realmQuery = ChatRealmRepository.getRealm().where(Conversation::class.java)
        realmQuery.equalTo("typeId", 1)
        realmQuery.or()
        realmQuery.equalTo("typeId", 3)
        realmQuery.sort(sortFields, sortOrder)
        // findAllAsync runs the query asynchronously, and each changeset emission is turned into a
        // list by ConversationExtractor, so observers get a new list whenever the matching rows
        // change.
        return realmQuery.findAllAsync().asChangesetObservable().map(ConversationExtractor)
    }

    override fun loadGroupConversationsFromApi(pageKey: Long?): Flowable<List<Conversation>> {
        // The token comes first; PageFetcher then uses it with pageKey, and the whole chain
        // subscribes on the io scheduler.
        return MessengerTokenManager.getToken()
            .flatMap(PageFetcher(pageKey))
            .map(ConversationsMapper)
            .subscribeOn(Schedulers.io())
    }

    override fun storeConversations(list: List<Conversation>) {
        ChatRealmRepository.updateConversations(list)
    }
}
