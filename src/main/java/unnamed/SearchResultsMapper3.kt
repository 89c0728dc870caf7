/*
 * Maps a paged Retrofit response to its conversation list and writes the total and the next cursor
 * into the shared Ref holders.
 */
package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class SearchResultsMapper3(
    private val totalCount: Ref.IntRef,
    private val nextCursor: Ref.ObjectRef<String>
) : Function<retrofit2.Response<PagedResults>, List<ConversationModel>> {
    @Throws(Exception::class)
    override fun apply(it: retrofit2.Response<PagedResults>): List<ConversationModel> {
        // If the body is missing, the total becomes 0, the cursor becomes empty and the result
        // list is empty.
        totalCount.element = it.body()?.total ?: 0
        nextCursor.element = it.body()?.nextCursor ?: ""
        return it.body()?.results.orEmpty()
    }
}
