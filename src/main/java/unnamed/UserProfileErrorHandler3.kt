/*
 * Logs failures to load a user profile in a group chat and shows the user a fixed error message.
 */
package unnamed

import io.reactivex.functions.Consumer

class UserProfileErrorHandler3(val presenter: GroupChatPresenter): Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading user profile from api ${t.localizedMessage}")
        presenter.showErrorMessage("Failed to load user profile")

    }
}
