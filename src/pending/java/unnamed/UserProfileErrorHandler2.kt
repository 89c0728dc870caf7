package unnamed

/**
 * Logs the failure and shows a generic toast in place of the raw error.
 */
class UserProfileErrorHandler2(private val presenter: GroupChatPresenter2) : ValueConsumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger.error("GroupChatPresenter", "Error loading user profile from api ${it.localizedMessage}")
        GroupChatPresenter2.showToastFor(
            presenter,
            "Failed to load user profile"
        )
    }
}
