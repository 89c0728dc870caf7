package unnamed

class RefreshConsumer2(
        private val owner: ConversationCallPresenter,
        private val position: Int
) : Consumer<Event2> {

    /**
     * The event content is unused; any event starts the contact status update.
     */
    override fun accept(event: Event2) {
        ChatRealmRepository.getRealm().executeTransaction(ContactStatusUpdater(this))
    }
}
