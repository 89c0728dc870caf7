/*
 * Identity mapping for member lists in Rx chains. apply delegates to passthrough, which returns
 * the same list instance.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import io.reactivex.functions.Function

/**
 * Passes a member list through unchanged.
 */
object MemberListPassthrough : Function<ArrayList<Member>, ArrayList<Member>> {
	override fun apply(it: ArrayList<Member>) = passthrough(it)

	fun passthrough(t: ArrayList<Member>): ArrayList<Member> = t
}
