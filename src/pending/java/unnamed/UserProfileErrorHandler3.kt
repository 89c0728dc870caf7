package unnamed

class UserProfileErrorHandler3(val presenter: GroupChatPresenter): qXb<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading user profile from api ${t.localizedMessage}")
        presenter.view.showErrorMessage("Failed to load user profile")

    }
}
