/*
 * Error consumer for a conversation load: it logs the throwable's message and shows the view a
 * fixed retry message without rethrowing.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationLoadErrorHandler3(private val presenter: GroupMembersPresenter) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger2.error("TAG", "Error loading users conversation from api ${it.localizedMessage}")
        presenter.view.showError("Failed to open chat window. Please try again")
    }

}
