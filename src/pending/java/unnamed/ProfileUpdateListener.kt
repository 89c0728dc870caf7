package unnamed

import io.reactivex.functions.Consumer

/**
 * On a profile event, updates the contact status inside a Realm transaction.
 */
class ProfileUpdateListener(val owner: ConversationPresenter) : Consumer<Event2> {
    override fun accept(event: Event2) {
        ChatRealmRepository.getRealm().execute(SetContactStatusCallback(this))
    }
}
