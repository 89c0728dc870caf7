/*
 * Retrofit declarations for the sync service. Each call is made only when its Flowable is
 * subscribed.
 */
package unnamed

import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The sync service (ServiceFactory.getSyncService): incremental conversation sync.
 */
interface ContactSyncApi {

    @GET("contacts")
    fun getFullSync(): Flowable<FullSyncWrapper>

    /**
     * Unlike getFullSync, the Response wrapper passes non-2xx answers on as values, so callers
     * check isSuccessful themselves.
     */
    @GET("conversations/{conversationId}/messages")
    fun fetchMessages(@Path("conversationId") conversationId: Int): Flowable<Response<IncrementalSyncWrapper>>
}
