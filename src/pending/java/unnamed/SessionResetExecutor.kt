/*
 * Transaction step that clears the Session query result through sessionRealm.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.Session

object SessionResetExecutor : ChatRealm.ConversationTransactionStep {
	override fun execute(realm: ChatRealm) {
		realm.where(Session::class.java).sessionRealm().clear()
	}
}
