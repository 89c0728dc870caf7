package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

/**
 * Maps a paged response to its results and writes total and cursor to the shared refs as a side
 * effect.
 */
class SearchResultsMapper(
    private val totalCount: Ref.IntRef,
    private val nextCursor: Ref.ObjectRef<String>
) : Function<ApiResponse<PagedResults>, List<ConversationModel>?> {
    @Throws(Exception::class)
    override fun apply(it: ApiResponse<PagedResults>): List<ConversationModel>? {
        // A missing data block yields total 0, an empty cursor and a null result list.
        totalCount.element = it.data?.total ?: 0
        nextCursor.element = it.data?.nextCursor ?: ""
        return it.data?.results
    }
}
