package unnamed

import com.elrelix.chat_implementation.models.e2ee.PreKey

/**
 * A transaction step that deletes at most one PreKey, whichever the query returns first; it does
 * nothing if none are stored.
 */
object PreKeyRemover : ChatRealm.ConversationTransactionStep {

    override fun execute(realm: ChatRealm) {
        val erID = realm.where(PreKey::class.java).findFirst()
        erID?.deleteFromRealm()
    }
}
