/*
 * Stateless mapper that turns each conversation model into a nullable search result.
 */
package unnamed

import io.reactivex.functions.Function

object MessageToModelMapper : Function<ConversationModel, SearchResult?>
{
    override fun apply(it: ConversationModel): SearchResult?
    {
        return SearchResult.createFromObj(it)
    }

}
