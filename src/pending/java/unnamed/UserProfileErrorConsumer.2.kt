package unnamed

/**
 * Shows a user-facing message when loading a profile fails; the throwable is only logged.
 */
class UserProfileErrorConsumer(val presenter: UserConversationNavigator) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.e("TAG", "Error loading user profile from api " + e.localizedMessage)
        UserConversationNavigator.getView(this.presenter)
            .showError("Failed to open users profile. Please try again")
    }
}
