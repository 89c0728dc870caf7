package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

/**
 * Throws if the response has no data.
 */
object MembersExtractor : Function<ApiResponse3<MembersContainer>, ArrayList<Member>> {

    override fun apply(it: ApiResponse3<MembersContainer>): ArrayList<Member> {
        return it.data()!!.getMembers()
    }
}
