package unnamed

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.UUID

/**
 * REST API v1.2 (ServiceFactory.getV12Service / newV12Service): a broadcast by id, contact import and
 * user search.
 */
interface AccountApi {

    /**
     * Imports the e-mail contacts of a user; the response suggests the e-mails found.
     */
    @POST("users/{userId}/contacts/import")
    fun importUser(@Path("userId") userId: Int, @Body request: ImportRequest): Flowable<ImportResponse>

    @GET("broadcasts/{uuid}")
    fun getByUuid(@Path("uuid") uuid: UUID): Flowable<ResponseBody>

    @POST("search/types/{typeId}")
    fun searchUsers(@Path("typeId") typeId: Int, @Body results: ArrayList<SearchResult>): Flowable<ConversationDetailsResponse>
}
