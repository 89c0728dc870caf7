package unnamed

import io.reactivex.functions.Consumer

class InviteResultConsumer(
    private val presenter: SearchPresenter,
    private val onResult: (Boolean) -> Unit
) : Consumer<ConversationDetailsResponse?> {

    override fun accept(response: ConversationDetailsResponse?) {
        // A null response throws here; a failed result reports false after showing the message.
        if (response!!.HasSucceed) {
            onResult(true)
        } else {
            presenter.view.showMessage("Could not send invites. Please try sending fewer contacts.")
            onResult(false)
        }
    }

}
