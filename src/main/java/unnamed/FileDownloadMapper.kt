/*
 * Whatever string arrives, returns the upload of the stored multipart part as a conversation
 * picture, passing zero for each of the four remaining arguments.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.MultipartBody
import retrofit2.Response as ApiResponse3

class FileDownloadMapper(private val file:MultipartBody.Part):Function<String, Observable<ApiResponse3<MediaItem>>>{
	override fun apply(callback:String):Observable<ApiResponse3<MediaItem>>{
		return ServiceFactory.getApiService().uploadConversationPicture(file,0,0, 0, 0)
	}
}
