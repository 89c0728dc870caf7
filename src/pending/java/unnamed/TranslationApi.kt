package unnamed

import io.reactivex.Observable

interface TranslationApi {

    /**
     * The API version is fixed in the path; to gives the target language for every item in the
     * body.
     */
    @_lc("translate?api-version=3.0")
    fun translate(
        @emc("to") to: String,
        @Nlc body: List<TranslationRequestBody>
    ): Observable<xlc<List<TranslationResult>>>

}
