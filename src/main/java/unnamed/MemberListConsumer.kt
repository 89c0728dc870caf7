/*
 * Turns Realm member records into ChatUsers looked up by objectId. It sorts them with a
 * ChatUserComparator built on case-insensitive string order and passes the sorted list to the
 * presenter's view.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Consumer
import io.realm.RealmResults

class MemberListConsumer(private val presenter: GroupMembersPresenter) : Consumer<RealmResults<Member>> {
    override fun accept(realmMembers: RealmResults<Member>) {
        val members = arrayListOf<ChatUser>()

        realmMembers.forEach {
            // A member with no stored chat user is skipped, so the shown list can be shorter than
            // the Realm results.
            val m = ChatRealmRepository.getChatUserById(it.objectId)
            m?.let {
                members.add(it)
            }
        }

        val nameComparator = String.CASE_INSENSITIVE_ORDER
        val comparator = ChatUserComparator<ChatUser>(nameComparator)
        // sortedWith returns a new, stably sorted list, so users the comparator treats as equal
        // keep their Realm order.
        val sortedMembers = members.sortedWith(comparator)

        presenter.view.showMembers(sortedMembers)
    }

}
