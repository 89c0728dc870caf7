/*
 * Mapping step that ignores its input and calls uploadFile on the service from newV20Service(60),
 * sending the profile user id and the file name, which may be null.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class FileUploadRequest(
    private val api: ChatApplication,
    private  val fileName: String?
) : Function<String, Flowable<Response<ResponseBody>>> {

    override fun apply(it: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.newV20Service(60)
            .uploadFile(api.profileUserId, hashMapOf("fileName" to fileName))
    }

}
