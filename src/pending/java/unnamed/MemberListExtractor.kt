package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import io.reactivex.functions.Function
import unnamed.RealmList

/**
 * Unwraps the member list held in the wrapper.
 */
internal object MemberListExtractor : Function<ValueWrapper<RealmList<Member>>, RealmList<Member>> {

    override fun apply(it: ValueWrapper<RealmList<Member>>): RealmList<Member> {
        return it.get()
    }
}
