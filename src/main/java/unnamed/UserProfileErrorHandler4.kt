/*
 * Error consumer that logs the profile-load failure and shows a retry toast on the navigator's
 * view.
 */
package unnamed

import io.reactivex.functions.Consumer

class UserProfileErrorHandler4(private val owner: UserConversationNavigator) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Error loading user profile from api ${t.localizedMessage}");
        owner.view.showToast("Failed to open users profile. Please try again");
    }
}
