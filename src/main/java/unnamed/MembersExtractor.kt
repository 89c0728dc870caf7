/*
 * Stateless Rx mapping step that returns the member list from a response body; a null body, as
 * Retrofit gives for failed responses, throws.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

object MembersExtractor : io.reactivex.functions.Function<retrofit2.Response<MembersContainer>, ArrayList<Member>> {

    override fun apply(it: retrofit2.Response<MembersContainer>): ArrayList<Member> {
        return it.body()!!.members
    }
}
