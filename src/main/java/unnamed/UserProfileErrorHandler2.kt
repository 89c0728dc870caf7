/*
 * Logs a failed user-profile load with its localized message and shows a failure toast through the
 * presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class UserProfileErrorHandler2(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading user profile from api ${it.localizedMessage}")
        presenter.showToast("Failed to load user profile"
        )
    }
}
