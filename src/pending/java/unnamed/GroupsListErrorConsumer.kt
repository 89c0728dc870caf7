package unnamed

internal class GroupsListErrorConsumer<T>(private val presenter: GroupsPresenter) : Consumer<Throwable> {

    /**
     * Logs the cause, shows a fixed message, and always ends the loading state.
     */
    override fun accept(throwable: Throwable) {
        Logger.error("TAG", "Error loading group conversations from database " + throwable.localizedMessage)
        presenter.view.showError("Failed to load groups")
        presenter.view.hideLoading()
    }
}
