/*
 * Retrofit API whose three calls each return a Flowable. Sign-up posts a request body to accounts,
 * ICE server config is fetched by GET, and an attachment upload sends a multipart file part
 * together with an isEncrypted part.
 */
package unnamed;

import com.elrelix.chat_implementation.models.messages.Attachment;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface V21Service {
    @POST("accounts")
    Flowable<BaseResponse> signUp(@Body SignUpRequest request);

    @GET("ice-servers")
    Flowable<IceConfigResponse> getIceServers();

    @POST("messages/attachments")
    @Multipart
    Flowable<Attachment> uploadFile(@Part MultipartBody.Part part, @Part("isEncrypted") boolean isEncrypted);
}
