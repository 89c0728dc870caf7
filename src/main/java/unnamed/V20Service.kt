package unnamed

import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST API v2.0 (ServiceFactory.getV20Service / newV20Service / createV20Service): profiles,
 * business cards, contact requests, phone verification, search, channels and hello white lists.
 * Every call is chained after MessengerTokenManager.getToken(), so each returns a Flowable.
 */
interface V20Service {

    @GET("profiles/{userId}")
    fun getProfile(@Path("userId") userId: Int): Flowable<ProfileResponse>

    @GET("profiles/{userId}")
    fun fetchProfile(@Path("userId") userId: Int): Flowable<ResponseBody>

    @PUT("profiles/{userId}/skills")
    fun updateSkills(@Path("userId") userId: Int, @Body skills: Any): Flowable<Response<ResponseBody>>

    @POST("profiles/{userId}/files")
    fun uploadFile(@Path("userId") userId: Int, @Body file: HashMap<String, String?>): Flowable<Response<ResponseBody>>

    @GET("business-cards/{userId}")
    fun getBusinessCard(@Path("userId") userId: Int): Flowable<BusinessCardResponse>

    @GET("contact-requests")
    fun getContactRequests(@Query("page") page: String, @Query("pageSize") pageSize: String): Flowable<ContactRequestsResponse>

    @GET("users/emails")
    fun searchEmails(@Query("term") term: String): Flowable<ArrayList<String>>

    @GET("contact-requests/count")
    fun getContactRequestCount(): Flowable<ContactRequestCountResponse>

    /**
     * The number is the dial code followed directly by the local number.
     */
    @GET("phone-numbers/{phoneNumber}")
    fun lookupPhoneNumber(@Path("phoneNumber") phoneNumber: String): Flowable<Response<ResponseBody>>

    @POST("phone-numbers/{phoneNumber}/verify")
    fun verify(@Path("phoneNumber") phoneNumber: String): Flowable<Response<ResponseBody>>

    @POST("phone-numbers/confirm")
    fun verifyConfirmationCode(@Query("countryCode") countryCode: String,
                               @Query("phoneNumber") phoneNumber: String,
                               @Query("code") code: String): Flowable<Response<ResponseBody>>

    /** Requests a confirmation code for the number, as verify does (PhoneSettingsActivity's automatic send). */
    @POST("phone-numbers/{phoneNumber}/verify")
    fun fetch(@Path("phoneNumber") phoneNumber: String): Flowable<Response<ResponseBody>>

    @GET("search")
    fun search(@Query("q") query: String): Flowable<Response<ResponseBody>>

    @GET("conversations/{id}")
    fun getConversationDetails(@Path("id") id: String): Flowable<ConversationDetailsResponse>

    /** The meeting room that a room link's friendly URL names. */
    @GET("rooms/{friendlyUrl}")
    fun getConversationById(@Path("friendlyUrl") conversationId: String): Flowable<RoomInfoResponse>

    @POST("channels/types/{typeId}")
    fun getChannels(@Path("typeId") typeId: Int, @Body items: ArrayList<Any>): Flowable<ResponseBody>

    @POST("channels")
    fun fetchChannel(@Body source: Any): Flowable<ResponseBody>

    @GET("hellos/{helloId}/white-list")
    fun getWhiteListedDevices(@Path("helloId") helloId: String): Flowable<WhiteListResponse>

    /** Activity log of a HELLO, a page at a time, newest first. */
    @GET("hellos/{helloId}/logs")
    fun getHelloLogs(@Path("helloId") helloId: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<DeviceLogsResponse>

    /** Account screen: true while the account has only a temporary password (no own password). */
    @GET("accounts/password/temporary")
    fun checkUserExists(): Single<Boolean>

    /** Sends the e-mail verification message again. */
    @POST("accounts/email/verification")
    fun resendVerificationEmail(@Query("email") email: String): Flowable<SuccessResponse>

    /** Adds an e-mail address and a password to the account (400: the e-mail has an account). */
    @POST("accounts/email")
    fun addEmail(@Body request: Any): Flowable<Response<ResponseBody>>

    @PUT("accounts/password")
    fun changePassword(@Body request: Any): Flowable<Response<ResponseBody>>

    /** Sets a new password with the code from the recovery e-mail. */
    @POST("accounts/password/reset")
    fun resetPassword(@Body request: Any): Flowable<Response<ResponseBody>>

    /** Mails a password recovery code to the account's address (PasswordRecoveryActivity). */
    @POST("accounts/password/recovery")
    fun requestPasswordRecovery(@Query("email") email: String): Flowable<Response<ResponseBody>>
}
