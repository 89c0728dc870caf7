/*
 * Realm transaction that copies the nested presenter's pending name and picture onto the stored
 * conversation. Each value is written only when it is set and a conversation exists.
 */
package unnamed

import io.realm.Realm

class ConversationUpdateCallback(private val presenter: ProfileLoadConsumer) : Realm.Transaction {

    override fun execute(realm: Realm) {
        if (presenter.presenter.name != null) {
            val conversation = presenter.repository.getConversation()
            if (conversation != null) {
                conversation.name = presenter.presenter.name!!
            }
        }
        if (presenter.presenter.picture != null) {
            val conversation = presenter.repository.getConversation()
            if (conversation != null) {
                // The stored picture is a fixed media prefix joined with the picture value.
                conversation.picture = "https://media.example/" + presenter.presenter.picture
            }
        }
    }
}
