package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * The token is ignored; each emission asks the sync service for the full contact list.
 */
object FullSyncMapper : Function<String, Flowable<FullSyncWrapper>> {
    override fun apply(token: String): Flowable<FullSyncWrapper> {
        return ServiceFactory.getSyncService().getFullSync()
    }
}
