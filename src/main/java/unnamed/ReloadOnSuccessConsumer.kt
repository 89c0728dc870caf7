/*
 * Rx consumer that, only for a 2xx response, runs a ContactBlockAction built from itself inside a
 * Realm transaction; other responses do nothing.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

class ReloadOnSuccessConsumer internal constructor(val presenter: ConversationPresenter,
                                                      val refresh: Boolean) : Consumer<Response<ResponseBody>> {

    override fun accept(it: Response<ResponseBody>) {
        if (it.isSuccessful) {
            ChatRealmRepository.getRealm().executeTransaction(ContactBlockAction(this))
        }
    }
}
