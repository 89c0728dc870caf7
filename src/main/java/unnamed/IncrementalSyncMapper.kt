package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * The token is ignored; each emission asks the sync service for the changes of the given page.
 */
class IncrementalSyncMapper(private val page: Int) : Function<String, Flowable<Response<IncrementalSyncWrapper>>> {
    override fun apply(token: String): Flowable<Response<IncrementalSyncWrapper>> {
        return ServiceFactory.getSyncService().fetchMessages(page)
    }
}
