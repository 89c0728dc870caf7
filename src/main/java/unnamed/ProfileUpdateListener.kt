/*
 * Runs SetContactStatusCallback inside a Realm transaction for each response body received.
 */
package unnamed

import okhttp3.ResponseBody
import io.reactivex.functions.Consumer

class ProfileUpdateListener(val owner: ConversationPresenter) : Consumer<ResponseBody> {
    override fun accept(event: ResponseBody) {
        ChatRealmRepository.getRealm().executeTransaction(SetContactStatusCallback(this))
    }
}
