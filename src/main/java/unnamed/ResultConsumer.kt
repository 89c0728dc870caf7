/*
 * Ignores the response body and runs a ResultRunnable built from itself inside a Realm
 * transaction.
 */
package unnamed

import okhttp3.ResponseBody
import io.reactivex.functions.Consumer

class ResultConsumer(val owner: ConversationCallPresenter, val index: Int) : Consumer<ResponseBody> {

    override fun accept(event: ResponseBody) {
        ChatRealmRepository.getRealm().executeTransaction(ResultRunnable(this))
    }
}
