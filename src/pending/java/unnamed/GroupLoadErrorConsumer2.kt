package unnamed

internal class GroupLoadErrorConsumer2(
    private val owner: GroupsPresenter
) :
    Consumer<Throwable> {
    /**
     * Shows the empty view after the error so the list is not left in a loading state.
     */
    override fun accept(throwable: Throwable) {
        Logger2.e("TAG", "Error loading group conversations from api " + throwable.localizedMessage)
        owner.getView().showError("Failed to load latest groups")
        owner.getView().showEmptyView()
    }
}
