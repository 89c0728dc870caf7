/*
 * Retrofit interface for one translation call: it POSTs the list of request bodies, with the
 * target language as the to query parameter next to the fixed api-version.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface TranslationApi {

    @POST("translate?api-version=3.0")
    fun translate(
        @Query("to") to: String,
        @Body body: List<TranslationRequestBody>
    ): Observable<Response<List<TranslationResponse>>>

}
