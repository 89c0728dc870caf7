package unnamed

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * REST API v1.1 (ServiceFactory.getV11Service / newV11Service): profile, education, skills,
 * broadcasts, devices and sessions. Every call is chained after MessengerTokenManager.getToken(),
 * so each returns a Flowable.
 */
interface V11Service {

    /**
     * Accounts the user may broadcast as (own profile, companies, products).
     */
    @GET("accounts")
    fun getAccounts(@QueryMap parameters: Map<String, String>): Flowable<ArrayList<AccountItem>>

    @PUT("profile")
    fun updateProfile(@Body request: Any): Flowable<ResponseBody>

    /** The same update, answered with the stored profile fields (edit-profile screen). */
    @PUT("profile")
    fun updateProfileInfo(@Body request: Any): Flowable<ChangeNameResponse>

    @GET("profile")
    fun getProfile(@QueryMap request: Map<String, String>): Flowable<ResponseBody>

    @POST("profile/education")
    fun addEducation(@Body education: EducationModel): Flowable<ResponseBody>

    @PUT("profile/education")
    fun updateEducation(@Body education: EducationModel): Flowable<ResponseBody>

    @HTTP(method = "DELETE", path = "profile/education", hasBody = true)
    fun deleteEducation(@Body education: EducationModel): Flowable<String>

    /**
     * The search calls hand back the JSON text of the suggestions, which the callers parse.
     */
    @POST("search/schools")
    fun searchSchools(@Body query: SearchQuery): Flowable<String>

    @POST("search/fields-of-study")
    fun searchFieldsOfStudy(@Body query: SearchQuery): Flowable<String>

    @POST("search/skills")
    fun searchSkills(@Body query: SearchQuery): Flowable<String>

    @POST("search/companies")
    fun searchCompanies(@Body query: SearchQuery): Flowable<String>

    @POST("profile/work-experience")
    fun addWorkExperience(@Body request: WorkExperienceRequest): Flowable<ResponseBody>

    @PUT("profile/work-experience")
    fun updateWorkExperience(@Body request: WorkExperienceRequest): Flowable<ResponseBody>

    @HTTP(method = "DELETE", path = "profile/work-experience", hasBody = true)
    fun deleteWorkExperience(@Body request: WorkExperienceRequest): Flowable<ResponseBody>

    @GET("search/users")
    fun searchUsers(@QueryMap request: Map<String, String>): Flowable<ResponseBody>

    @GET("broadcasts")
    fun getBroadcasts(@QueryMap options: Map<String, String>): Flowable<List<BroadcastStatusResponse>>

    /** A comment on a broadcast; answered with the comments (the new one first). */
    @POST("broadcasts/comments")
    fun postComment(@Body request: CommentRequest): Flowable<CommentResponse>

    /** The users a comment's "@" mention may tag. */
    @GET("search/tags")
    fun searchTags(@QueryMap request: Map<String, String>): Flowable<UserTagsState>

    @POST("broadcasts/comments/like")
    fun toggleCommentLike(@Body params: Map<String, String>): Flowable<String>

    @POST("devices")
    fun registerDevice(@Body params: Any): Flowable<ResponseBody>

    @POST("hellos/{helloId}/device-info")
    fun sendDeviceInfo(@Path("helloId") helloId: Int, @Body deviceInfo: Any): Flowable<ResponseBody>

    @GET("contacts/{key}/exists")
    fun isContactExisting(@Path("key") key: String): Flowable<Boolean>

    @GET("conversations/lookup")
    fun lookupConversation(@QueryMap request: Map<String, String>): Flowable<ResponseBody>

    @GET("rooms")
    fun fetchRoom(@QueryMap queryParams: Map<String, String>): Flowable<ResponseBody>

    @GET("sessions")
    fun fetchSession(@QueryMap request: Map<String, String>): Flowable<ResponseBody>

    @POST("requests")
    fun send(@Body request: RequestParams): Flowable<ResponseBody>
}
