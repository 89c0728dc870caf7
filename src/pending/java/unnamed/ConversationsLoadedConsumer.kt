package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class ConversationsLoadedConsumer(private val presenter: RecentPresenter) : Consumer<List<Conversation>> {
    override fun accept(conversations: List<Conversation>) {
        //The conversations have been loaded from the api here
        Logger2.info("TAG", "Conversations loaded from api")
        // The api result is written to the database first so the reload below reads the new data.
        val repository = presenter.recentRepository

        //insert conversations into the database
        repository.saveConversations(conversations)


        // Order matters: reload from the database, then sync, then tell the view to redraw.
        presenter.loadRecentConversations()
        presenter.syncConversations()
        presenter.view.loadConversations()


    }
}
