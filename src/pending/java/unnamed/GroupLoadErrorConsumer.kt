package unnamed

class GroupLoadErrorConsumer<T>(private val owner: GroupsPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

        // Hides loading after the error, so the spinner never stays on a failure.
        Logger2.logError("TAG", "Error loading more group conversations from api " + throwable.localizedMessage)

        owner.view.showError("Failed to load more groups")

        owner.view.hideLoading()
    }
}
