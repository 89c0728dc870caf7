package unnamed

class GroupChatMessagesLoadedConsumer(private val presenter: GroupChatPresenter2) : qXb<Cec> {
        /**
         * The loaded value is not used here; this consumer only hides the progress indicator.
         */
        override fun accept(it: Cec?) {
            Logger.debug("GroupChatPresenter", "More messages loaded from api")
            presenter.view.hideProgress()
        }
    }
