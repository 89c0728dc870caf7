package unnamed

/**
 * Delegates list conversion to the presenter, keeping this mapper stateless apart from its owner.
 */
class ConversationItemsMapper(val owner: ChatForwardPresenter) : Function<List<SearchResult2>, List<SelectedUser>> {

    override fun apply(it: List<SearchResult2>): List<SelectedUser> {
        return ChatForwardPresenter.toUserList(owner, it)
    }
}
