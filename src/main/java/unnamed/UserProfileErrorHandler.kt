/*
 * Rx error consumer: logs the failure, then shows an error on the presenter's view, and the !!
 * throws when that view is null.
 */
package unnamed

import io.reactivex.functions.Consumer

class UserProfileErrorHandler internal constructor(private val presenter: GroupMembersPresenter) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger2.error("TAG", "Error loading user profile from api " + error.localizedMessage)
        presenter.view!!.showError("Failed to open users profile. Please try again")
    }
}
