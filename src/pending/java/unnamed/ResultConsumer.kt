package unnamed

/**
 * On any event, runs ResultTransaction in a Realm transaction; the event itself is ignored.
 */
class ResultConsumer(val owner: ConversationCallPresenter, val index: Int) : ValueConsumer<Event2> {

    override fun accept(event: Event2) {
        RealmProvider.getRealm().executeTransaction(ResultTransaction(this))
    }
}
