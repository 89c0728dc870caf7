/*
 * Converts a conversation model into a search result for use as an RxJava mapping step.
 */
package unnamed

import io.reactivex.functions.Function

internal object UserMapper : Function<ConversationModel, SearchResult> {

    override fun apply(it: ConversationModel): SearchResult {
        return SearchResult.createFromObj(it)
    }
}
