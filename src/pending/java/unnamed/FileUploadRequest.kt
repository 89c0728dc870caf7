package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class FileUploadRequest(
    private val api: ChatApplication,
    private  val fileName: String?
) : Function<String, Observable<xlc<Ahc>>> {

    /**
     * Uses a client built with the value 60. The incoming string is ignored, and fileName may be
     * null inside the map.
     */
    override fun apply(it: String): Observable<xlc<Ahc>> {
        return ServiceFactory.newV20Service(60)
            .uploadFile(api.profileUserId, hashMapOf(PairFactory.of("fileName", fileName)))
    }

}
