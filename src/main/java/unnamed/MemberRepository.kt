/*
 * Queries Realm for the members whose conversationId matches the given id. It emits them through
 * MemberListExtractor again whenever those results change.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import io.reactivex.Observable
import io.realm.RealmResults

class MemberRepository {
    fun getMembers(conversationId: String): Observable<RealmResults<Member>> {
        // The query is bound to the Realm instance that ChatRealmRepository returns at call time.
        val realm = ChatRealmRepository.getRealm()
        return realm.where(Member::class.java)
            .equalTo("conversationId", conversationId)
            .findAll()
            .asChangesetObservable()
            .map(
                MemberListExtractor
            )
    }
}
