/*
 * For each response, whose body is ignored, runs ContactStatusUpdater inside a Realm transaction,
 * passing it this consumer's owner and position.
 */
package unnamed

import okhttp3.ResponseBody
import io.reactivex.functions.Consumer

class RefreshConsumer2(
        val owner: ConversationCallPresenter,
        val position: Int
) : Consumer<ResponseBody> {

    override fun accept(event: ResponseBody) {
        ChatRealmRepository.getRealm().executeTransaction(ContactStatusUpdater(this))
    }
}
