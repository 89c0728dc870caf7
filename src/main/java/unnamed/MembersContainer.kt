/*
 * JSON holder for a member list, which starts as an empty list until it is filled or replaced.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

open class MembersContainer {
    @SerializedName("members")
    var members: ArrayList<Member> = ArrayList()
}
