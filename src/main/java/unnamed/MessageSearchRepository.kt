/*
 * Exposes a Realm query for messages in one conversation whose content contains the keyword in any
 * case, have typeId 1 and are sorted newest first. The stream emits the results again whenever
 * they change.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import io.realm.Case
import io.realm.RealmResults
import io.realm.Sort
import unnamed.ChatRealmRepository as RealmHelper

class MessageSearchRepository {
    fun searchMessages(conversationId: String, searchKeyword: String): Observable<RealmResults<Message>> {
        return RealmHelper.getRealm()
            .where(Message::class.java)
            .equalTo("conversationId", conversationId)
            .contains("content", searchKeyword, Case.INSENSITIVE)
            .equalTo("typeId", 1)
            .sort("dateCreated", Sort.DESCENDING)
            .findAll().asChangesetObservable().map { it.collection }
    }
}
