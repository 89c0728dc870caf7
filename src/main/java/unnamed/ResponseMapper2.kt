/*
 * Stateless mapper that turns each conversation model into a search result.
 */
package unnamed

import io.reactivex.functions.Function

internal object ResponseMapper2 : Function<ConversationModel, SearchResult> {
    override fun apply(it: ConversationModel): SearchResult {
        return SearchResult.createFromObj(it)
    }
}
