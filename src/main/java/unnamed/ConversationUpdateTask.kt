package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.conversation.ConversationDetails

/**
 * Database transaction step that updates a stored conversation
 *
 * @property update the update params
 */
class ConversationUpdateTask(val update: ChatRequestConsumer) : Realm.Transaction {
    /**
     * Updates the conversation name and profile picture
     *
     * @param realm the realm to perform the transaction on
     */
    override fun execute(realm: Realm) {
        val query = realm.where(ConversationDetails::class.java)
        query.equalTo(
            "id",
            update.conversationId
        )
        // With no matching id, the update does nothing. Each field is set only when its new value
        // is non-null.
        val conversation = query.findFirst() as ConversationDetails?
        if (update.callback.name != null && conversation != null) {
            conversation.name = update.callback.name!!
        }
        if (update.callback.picture != null && conversation != null) {
            // The stored picture is the builder's result for the given path, not the raw path
            // itself.
            val builder =
                MediaUrlBuilder.Builder.create(
                    1
                )
            builder.setSizeTier(3)
            builder.setPath(
                update.callback.picture!!
            )
            conversation.picture = builder.build()
        }
    }
}
