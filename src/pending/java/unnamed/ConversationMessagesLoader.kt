/*
 * Ignores its string input and fetches incremental sync messages for the conversation id fixed at
 * construction.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class ConversationMessagesLoader(private val conversationId: Int) : Function<String, Observable<ApiResponse3<IncrementalSyncWrapper>>> {
    override fun apply(t: String): Observable<ApiResponse3<IncrementalSyncWrapper>> {
        return ChatApiService.getSyncService().fetchMessages(conversationId)
    }
}
