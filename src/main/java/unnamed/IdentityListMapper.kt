/*
 * A mapping step that passes a list of conversation models through unchanged, returning the same
 * instance.
 */
package unnamed

import io.reactivex.functions.Function

object IdentityListMapper : Function<List<ConversationModel>, List<ConversationModel>> {

    fun identity(it: List<ConversationModel>): List<ConversationModel> {
        return it
    }

    override fun apply(it: List<ConversationModel>): List<ConversationModel> {
        return identity(it)
    }
}
