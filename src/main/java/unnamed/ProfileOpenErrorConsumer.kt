/*
 * On a failed profile load, logs the exception's localized message and shows a toast asking the
 * user to try again.
 */
package unnamed

import io.reactivex.functions.Consumer

class ProfileOpenErrorConsumer(val presenter: UserConversationNavigator) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.e("TAG", "Error loading user profile from api " + e.localizedMessage)
        this.presenter.view
            .showToast("Failed to open users profile. Please try again")
    }
}
