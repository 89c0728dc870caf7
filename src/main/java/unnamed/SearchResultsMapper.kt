/*
 * Extracts the conversation results from a response; a null body or null results yields an empty
 * list.
 */
package unnamed

import io.reactivex.functions.Function

object SearchResultsMapper : Function<retrofit2.Response<PagedResults>, List<ConversationModel>> {

    override fun apply(it: retrofit2.Response<PagedResults>) = it.body()?.results.orEmpty()
}
