package unnamed

import io.reactivex.functions.Consumer

/**
 * A failed look-up of a member's conversation (UserConversationNavigator.handleUserClick): logged,
 * and the user is told that the chat window could not be opened.
 */
class ChatLoadErrorHandler(private val navigator: UserConversationNavigator) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Error loading users conversation from api " + t.localizedMessage)
        navigator.view.showToast("Failed to open chat window. Please try again")
    }
}
