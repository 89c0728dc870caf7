/*
 * When a response body arrives, ignores its content and runs ContactStatusExecutor inside a Realm
 * transaction. The executor is given this consumer, which carries the presenter and the position.
 */
package unnamed

import okhttp3.ResponseBody

import io.reactivex.functions.Consumer

class ItemRefreshConsumer constructor(val presenter: ChatPresenter, val position: Int) : Consumer<ResponseBody> {
    override fun accept(event: ResponseBody) {

        ChatRealmRepository.getRealm()
                .executeTransaction(
                        ContactStatusExecutor(this)
                )
    }

}
