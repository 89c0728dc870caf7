/*
 * Logs a failure to load a user profile with its localized message and shows a retry toast through
 * the navigator's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class UserProfileErrorConsumer(private val navigator: UserConversationNavigator) : Consumer<Throwable> {
	override fun accept(e: Throwable) {
		Logger2.error("TAG", "Error loading user profile from api " + e.localizedMessage)
		navigator.view.showToast("Failed to open users profile. Please try again")
	}
}
