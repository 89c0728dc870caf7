/*
 * On a successful response, runs a MuteConversationAction, built with this consumer, as a
 * transaction on the shared realm; unsuccessful responses are ignored. executeTransaction runs
 * synchronously on the calling thread.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationLoadConsumer2(private val presenter: ClearHistoryRepository, private val refreshOnSuccess: Boolean, private val callback: ConversationRequest) : Consumer<ApiResponse3<ApiResponse>> {
    override fun accept(t: ApiResponse3<ApiResponse>) {
        if (t.isSuccessful) {
            ContactStateUpdater.realm.executeTransaction(MuteConversationAction(this))
        }
    }
}
