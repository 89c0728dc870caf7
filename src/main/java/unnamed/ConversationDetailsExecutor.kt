/*
 * A Realm transaction that takes the ConversationDetailsWrapper body of a Retrofit response and
 * inserts or updates its conversation details in the given realm.
 */
package unnamed

import io.realm.Realm
import retrofit2.Response

class ConversationDetailsExecutor(private val response: Response<*>) :
        Realm.Transaction {

    override fun execute(realm: Realm?) {
        (response.body() as ConversationDetailsWrapper?).also {
            realm!!.insertOrUpdate(it?.conversationDetails!!)
        }
    }
}
