/*
 * Rx mapping step that turns search results into selectable users by delegating to the chat
 * forward presenter.
 */
package unnamed

import io.reactivex.functions.Function

class ConversationItemsMapper(val owner: ChatForwardPresenter) : Function<List<SearchResult>, List<SelectedUser>> {

    override fun apply(it: List<SearchResult>): List<SelectedUser> {
        return owner.fromConversations(it)
    }
}
