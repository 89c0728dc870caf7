/*
 * Transaction that closes the first stored Session if one exists; any other sessions are left
 * untouched.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.Session

object SessionCloseAction : ChatRealm.Transaction {

    override fun execute(realm: ChatRealm) {
        val session = realm.where(Session::class.java).findFirst()
        if (session != null) {
            session!!.close()
        }
    }
}
