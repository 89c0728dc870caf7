package unnamed

import io.reactivex.functions.Consumer

/**
 * The event itself is unused; each emission runs ContactStatusExecutor inside a realm transaction.
 */
class ItemRefreshConsumer constructor(private val presenter: ChatPresenter, private val position: Int) : Consumer<Event> {
    override fun accept(event: Event) {

        ChatRealmRepository.getRealm()
                .executeTransaction(
                        ContactStatusExecutor(this)
                )
    }

}
