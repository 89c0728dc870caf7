/*
 * Declares the Retrofit HTTP API the chat client uses for conversations, members, messages,
 * search, media uploads, event tracking, and end-to-end-encryption devices and their mailboxes;
 * Retrofit builds the implementation at runtime from the annotations. Many endpoints are declared
 * several times under different names. The copies differ only in whether they return an Observable
 * or a Flowable, or in which model the JSON is parsed into, so callers pick the variant that fits
 * their Rx chain. Every result is wrapped in Response, so a non-2xx status arrives as a normal
 * emission the caller must check, while network and parsing failures arrive as stream errors. Each
 * returned stream sends its request when subscribed, and sends it again for every new
 * subscription.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationBody
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import com.elrelix.chat_implementation.models.e2ee.response.FetchMailResponse
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ConversationService {

    /**
     * Searches within one conversation type; the caller passes the paging cursor as nextCursor on
     * every call.
     */
    @GET("search/conversations/type/{typeId}")
    fun searchConversationsByType(@Path("typeId") typeId: Int,
                                  @Query("pattern") pattern: String,
                                  @Query("nextCursor") cursor: String
    ): Observable<Response<PagedResults>>

    @GET("conversations/recent")
    fun getRecentConversations(@Query("limit") limit: Int,
                               @Query("getPrivate") getPrivate: Boolean,
                               @Query("getGroups") getGroups: Boolean,
                               @Query("getSupport") getSupport: Boolean,
                               @Query("latest") latest: Long?
    ): Observable<Response<ConversationListHolder>>

    /**
     * Sends the same request as getRecentConversations, but parses the reply into
     * RecentConversationsSummaryResponse and emits it as a Flowable.
     */
    @GET("conversations/recent")
    fun getRecentConversationsSummary(@Query("limit") limit: Int,
                               @Query("getPrivate") getPrivate: Boolean,
                               @Query("getGroups") getGroups: Boolean,
                               @Query("getSupport") getSupport: Boolean,
                               @Query("latest") latest: Long?
    ): Flowable<Response<RecentConversationsSummaryResponse>>

    @PUT("conversations/{id}/mute")
    fun updateMute(@Path("id") conversationId: String, @Body request: MuteRequest): Observable<Response<ResponseBody>>

    /**
     * The Kotlin defaults apply only to Kotlin callers, and the latest default is evaluated on
     * each call. For example, getAttachments(id) sends limit=40, latest set to the current time in
     * milliseconds, and getDocuments=true and getMedia=true.
     */
    @GET("conversations/{id}/attachments")
    fun getAttachments(@Path("id") id: String,
                       @Query("limit") limit: Int = 40,
                       @Query("latest") cursor: Long = System.currentTimeMillis(),
                       @Query("getDocuments") getDocs: Boolean = true,
                       @Query("getMedia") getMedia: Boolean = true): Observable<Response<AttachmentHolder>>

    /**
     * Unlike the history and recent-list calls, latest is not nullable here, so the parameter is
     * always sent.
     */
    @GET("conversations/{id}/links")
    fun getConversationLinks(@Path("id") id: String, @Query("latest") latest: Long): Observable<Response<LinksHolder>>

    /**
     * Uses the same path as getConversationSummary, but parses the reply into
     * ConversationDetailsWrapper instead of ConversationHolder.
     */
    @GET("conversations/{id}")
    fun getConversationDetails(@Path("id") id: String): Flowable<Response<ConversationDetailsWrapper>>

    /**
     * The map is serialized as the JSON request body by the configured converter; the keys are
     * chosen by the caller.
     */
    @PUT("conversations/{id}/read")
    fun markConversationRead(@Path("id") id: String, @Body body: HashMap<String, Boolean>): Observable<Response<ResponseBody>>

    @GET("conversations/{id}/last-activity")
    fun getLastActivity(@Path("id") id: String): Observable<Response<ConversationSummary2>>

    @DELETE("conversations/{id}/history")
    fun clearConversationHistory(@Path("id") id: String): Observable<Response<ResponseBody>>

    /**
     * This overload of getConversationDetails is told apart by its parameter types. It addresses a
     * conversation by conversation type, object type and object id rather than by conversation id,
     * and isSecret is always sent, as false unless given.
     */
    @GET("conversations/types/{conversationTypeId}/object-types/{objectTypeId}/objects/{objectId}")
    fun getConversationDetails(@Path("conversationTypeId") typeID: Int,
                               @Path("objectTypeId") objectTypeId: Int,
                               @Path("objectId") objectID: Int,
                               @Query("isSecret") isSecret: Boolean = false): Observable<Response<ConversationDetailsWrapper>>

    @GET("conversations/{id}/info")
    fun getConversationInfo(@Path("id") id: String): Observable<Response<ConversationHolder>>

    @GET("conversations/{id}")
    fun getConversationSummary(@Path("id") id: String): Observable<Response<ConversationHolder>>

    @PUT("conversations/{id}/block")
    fun blockUsers(@Path("id") id: String, @Body body: HashMap<String, Boolean>): Observable<Response<ResponseBody>>

    /**
     * Posts a SupportConversation under its conversation type; findConversation sends exactly the
     * same request.
     */
    @POST("conversations/types/{conversationTypeId}")
    fun createConversation(@Path("conversationTypeId") conversationTypeId: Int,
                           @Body conversation: SupportConversation
    ): Observable<Response<ConversationHolder>>

    @GET("conversations/{id}/members")
    fun getMembers(@Path("id") id: String): Observable<Response<MembersContainer>>

    @DELETE("conversations/{id}/members/{memberId}")
    fun removeMember(@Path("id") id: String,
                     @Path("memberId") memberId: String): Observable<Response<ResponseBody>>

    /**
     * Unlike the other member calls, the reply is parsed into a ConversationDraft instead of being
     * left as a raw body.
     */
    @POST("conversations/{id}/members")
    fun addMembers(@Path("id") id: String,
                   @Body request: AddMembersRequest): Observable<Response<ConversationDraft>>

    @PUT("conversations/{id}/pin")
    fun pinConversation(@Path("id") id: String,
                        @Body body: HashMap<String, Boolean>): Observable<Response<ResponseBody>>

    @DELETE("conversations/{id}/leave")
    fun leaveConversation(@Path("id") id: String): Observable<Response<ResponseBody>>

    /**
     * The owner is given by object type and string id, and popPreKey is sent on every call, as
     * false unless set.
     */
    @GET("e2ee/devices/object-types/{objectTypeId}/object-ids/{objectId}")
    fun getDevicesByOwner(@Path("objectTypeId") objectTypeId: Int,
                          @Path("objectId") objectId: String,
                          @Query("popPreKey") popPreKey: Boolean = false
    ): Observable<Response<DevicesResponse>>

    @GET("e2ee/devices/{id}")
    fun getDeviceById(@Path("id") deviceId: Int,
                      @Query("popPreKey") popPreKey: Boolean = false
    ): Observable<Response<DeviceResponse>>

    @POST("e2ee/devices")
    fun registerDevice(@Body body: DeviceRegistrationBody): Observable<Response<DeviceRegistrationResponse>>

    /**
     * The mailbox and its mails are keyed by the numeric device id; each mail also has its own
     * string id, which deleteDeviceMail needs.
     */
    @GET("e2ee/devices/{deviceId}/mailbox")
    fun getDeviceMailbox(@Path("deviceId") deviceId: Int): Observable<Response<FetchMailResponse>>

    @DELETE("e2ee/devices/{deviceId}/mails/{id}")
    fun deleteDeviceMail(@Path("deviceId") deviceId: Int, @Path("id") id: String): Observable<Response<ResponseBody>>

    @DELETE("e2ee/devices/{id}")
    fun deleteDevice(@Path("id") deviceId: Int): Observable<Response<ResponseBody>>

    /**
     * Uses POST rather than GET because the lookup carries a GetDeviceIdsRequest body.
     */
    @POST("e2ee/devices/get-ids")
    fun getDeviceIds(@Body request: GetDeviceIdsRequest): Observable<Response<DevicesIdsResponse>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL, so every mail-insert call lands under /v1 whatever the base URL is.
     */
    @POST("/v1/e2ee/devices/mails")
    fun insertDeviceMails(@Body request: MultipleDeviceInsertMailRequest): Observable<Response<ResponseBody>>

    @POST("/v1/e2ee/devices/group-mails")
    fun insertGroupMails(@Body request: MultipleGroupDeviceInsertMailRequest): Observable<Response<ResponseBody>>

    @Multipart
    @POST("media/pictures/conversation")
    fun uploadConversationPicture(@Part file: MultipartBody.Part,
                                  @Part(value = "cropWidth") cropWidth: Int,
                                  @Part(value = "cropHeight") cropHeight: Int,
                                  @Part(value = "cropOffsetX") cropOffsetX: Int,
                                  @Part(value = "cropOffsetY") cropOffsetY: Int
    ): Observable<Response<MediaItem>>

    /**
     * Takes the same parts as uploadConversationPicture and posts them to the profile-picture path
     * instead.
     */
    @Multipart
    @POST("media/pictures/profile")
    fun uploadProfilePicture(@Part file: MultipartBody.Part,
                             @Part(value = "cropWidth") cropWidth: Int,
                             @Part(value = "cropHeight") cropHeight: Int,
                             @Part(value = "cropOffsetX") cropOffsetX: Int,
                             @Part(value = "cropOffsetY") cropOffsetY: Int
    ): Observable<Response<MediaItem>>

    /**
     * resendMessage issues the identical POST but returns a Flowable.
     */
    @POST("conversations/{id}/messages")
    fun sendMessage(@Path("id") id: String, @Body message: Message): Observable<Response<MessageHolder2>>

    /**
     * As with the recent list, a null latest omits the parameter.
     */
    @GET("conversations/{id}/history")
    fun getConversationHistory(@Path("id") id: String,
                               @Query("limit") limit: Int,
                               @Query("latest") latest: Long?
    ): Observable<Response<MessageEventHolder>>

    /**
     * The object id fills the first path segment and the type id the second, in that order.
     */
    @GET("rooms/{id}/types/{typeId}/sip-info")
    fun getSipInfo(@Path("id") objectId: Int, @Path("typeId") objectTypeId: Int): Observable<Response<PhoneAccessInfo>>

    /** Reports a user as spam: the user's "userId" and "userGuid", and whether the chat is secret ("isSecure"). */
    @POST("spam-reports")
    fun reportSpam(@Body report: HashMap<String, Any?>): Observable<Response<ResponseBody>>

    @GET("track-events")
    fun trackEvent(@Query("provider") provider: String, @Query("sessionId") sessionId: String): Observable<Response<ActivityEvent>>

    @GET("objects/object-types/{objectTypeId}/object-ids/{objectId}")
    fun getObjectIdentifier(@Path("objectTypeId") objectTypeId: Int, @Path("objectId") objectId: String): Observable<Response<ChatUserHolder>>

    /**
     * Retrofit URL-encodes the query value, so callers pass the link unencoded.
     */
    @GET("messages/link-metadata")
    fun getLinkMetadata(@Query("url") url: String): Observable<Response<LinkPreview>>

    @PUT("conversations/{id}")
    fun updateConversation(@Path("id") id: String,
                           @Body request: ConversationUpdate): Observable<Response<ResponseBody>>

    @GET("messages/{id}")
    fun getMessage(@Path("id") id: String): Flowable<Response<ConversationMessage>>


    /**
     * The term is placed in the path. Because encoded is not set, Retrofit percent-encodes it,
     * including any slash, so a term cannot add path segments.
     */
    @GET("search/conversations/{searchTerm}")
    fun searchConversationsByTerm(@Path("searchTerm") searchTerm: String): Observable<Response<SearchResults>>

    @GET("search/users/{searchTerm}")
    fun searchUsersByTerm(@Path("searchTerm") searchTerm: String): Observable<Response<SearchResults>>

    /**
     * searchConversations and searchByType send this same request, the latter parsed into
     * SearchResponse.
     */
    @GET("search/users")
    fun searchUsers(@Query("pattern") pattern: String,
                    @Query("isConnection") isConnection: Boolean,
                    @Query("nextCursor") nextCursor: String): Observable<Response<ResultsPage>>

    /**
     * The deleteForEveryone flag is always sent, so callers must choose it explicitly.
     */
    @DELETE("messages/{id}")
    fun deleteMessage(@Path("id") id: String, @Query("deleteForEveryone") deleteForEveryone: Boolean): Observable<Response<ResponseBody>>

    // The calls below are chained after MessengerTokenManager.getToken() and return Flowables;
    // they use the same paths as the Observable calls above.

    @GET("objects/object-types/{objectTypeId}/object-ids/{objectId}")
    fun fetchObject(@Path("objectTypeId") objectTypeId: Int, @Path("objectId") objectId: String): Flowable<Response<ChatUserHolder>>

    /**
     * openConversation sends the same request and parses the reply into the same
     * ConversationDetailsResponse.
     */
    @GET("conversations/types/{conversationTypeId}/object-types/{objectTypeId}/objects/{objectId}")
    fun fetchContactConversation(@Path("conversationTypeId") typeID: Int,
                                 @Path("objectTypeId") objectTypeId: Int,
                                 @Path("objectId") objectID: Int,
                                 @Query("isSecret") isSecret: Boolean): Flowable<Response<ConversationDetailsResponse>>

    @GET("conversations/types/{conversationTypeId}/object-types/{objectTypeId}/objects/{objectId}")
    fun getContactConversation(@Path("conversationTypeId") typeID: Int,
                               @Path("objectTypeId") objectTypeId: Int,
                               @Path("objectId") objectID: Int,
                               @Query("isSecret") isSecret: Boolean): Flowable<Response<ConversationDetailsWrapper>>

    /**
     * The parameters go by their annotations, not their names: conversationId fills
     * conversationTypeId, messageId fills objectTypeId, pageNumber fills objectId, and highlight
     * is sent as isSecret.
     */
    @GET("conversations/types/{conversationTypeId}/object-types/{objectTypeId}/objects/{objectId}")
    fun getConversation(@Path("conversationTypeId") conversationId: Int,
                        @Path("objectTypeId") messageId: Int,
                        @Path("objectId") pageNumber: Int,
                        @Query("isSecret") highlight: Boolean): Flowable<Response<ConversationDetailsWrapper>>

    @GET("conversations/types/{conversationTypeId}/object-types/{objectTypeId}/objects/{objectId}")
    fun openConversation(@Path("conversationTypeId") typeID: Int,
                         @Path("objectTypeId") objectTypeId: Int,
                         @Path("objectId") objectID: Int,
                         @Query("isSecret") isSecret: Boolean): Flowable<Response<ConversationDetailsResponse>>

    @GET("conversations/{id}")
    fun fetchConversationDetails(@Path("id") id: String): Flowable<Response<ConversationDetailsResponse>>

    /**
     * The String parameter sets this overload apart from the four-argument getConversation;
     * getGroupConversation sends the same request.
     */
    @GET("conversations/{id}")
    fun getConversation(@Path("id") id: String): Flowable<Response<ConversationDetailsWrapper>>

    @GET("conversations/{id}")
    fun getGroupConversation(@Path("id") id: String): Flowable<Response<ConversationDetailsWrapper>>

    /**
     * Requests the same last-activity path as getLastActivity, but parses the reply into
     * LastActivityResponse.
     */
    @GET("conversations/{id}/last-activity")
    fun fetchConversationUrls(@Path("id") id: String): Flowable<Response<LastActivityResponse>>

    @POST("conversations/{id}/messages")
    fun resendMessage(@Path("id") id: String, @Body message: Message): Flowable<Response<MessageHolder2>>

    @DELETE("e2ee/devices/{deviceId}/mails/{id}")
    fun deleteMail(@Path("deviceId") deviceId: Int, @Path("id") id: String): Flowable<Response<ResponseBody>>

    @POST("e2ee/devices/get-ids")
    fun fetchDeviceIds(@Body request: GetDeviceIdsRequest): Flowable<Response<DevicesIdsResponse>>

    @POST("/v1/e2ee/devices/mails")
    fun insertMails(@Body request: MultipleDeviceInsertMailRequest): Flowable<Response<ResponseBody>>

    /**
     * Identical to insertMails; only the name differs.
     */
    @POST("/v1/e2ee/devices/mails")
    fun send(@Body request: MultipleDeviceInsertMailRequest): Flowable<Response<ResponseBody>>

    @POST("/v1/e2ee/devices/group-mails")
    fun insertGroupMail(@Body request: MultipleGroupDeviceInsertMailRequest): Flowable<Response<ResponseBody>>

    /**
     * Unlike getMessage, this sends isSecret and returns the raw body unparsed.
     */
    @GET("messages/{id}")
    fun fetchChats(@Path("id") messageId: String, @Query("isSecret") isSecret: Boolean): Flowable<Response<ResponseBody>>

    /**
     * The term is nullable in Kotlin, but Retrofit throws IllegalArgumentException when a path
     * value is null, so a null term fails as the request is built.
     */
    @GET("search/conversations/{searchTerm}")
    fun getSearchResults(@Path("searchTerm") searchTerm: String?): Flowable<Response<SearchResults>>

    /**
     * The id is sent as the search term of the conversation search path.
     */
    @GET("search/conversations/{searchTerm}")
    fun getObjectById(@Path("searchTerm") id: String): Flowable<Response<SearchResults>>

    @GET("search/users/{searchTerm}")
    fun searchUser(@Path("searchTerm") searchTerm: String): Flowable<Response<SearchResults>>

    @GET("search/users")
    fun searchByType(@Query("pattern") pattern: String,
                     @Query("isConnection") isConnection: Boolean,
                     @Query("nextCursor") nextCursor: String): Flowable<Response<SearchResponse>>

    @GET("search")
    fun search(@Query("text") text: String, @Query("type") type: String): Flowable<Response<ResponseBody>>

    /**
     * The query text becomes an encoded path segment, and the body is serialized according to its
     * runtime type, since it is declared as Any.
     */
    @POST("search/{query}")
    fun postQuery(@Path("query") query: String, @Body params: Any): Flowable<Response<ResponseBody>>

    /**
     * Provider and value are reported like trackEvent; the reply names the event.
     */
    @GET("track-events")
    fun lookup(@Query("provider") provider: String, @Query("sessionId") sessionId: String?): Flowable<Response<ActivityEvent>>

    /**
     * Hits the same track-events endpoint with section and actionType parameters in place of
     * provider and sessionId.
     */
    @GET("track-events")
    fun reportEvent(@Query("section") section: String, @Query("actionType") actionType: String): Flowable<Response<ActivityEvent>>

    // Observable variants under the callers' names.

    @GET("conversations/types/{conversationTypeId}/object-types/{objectTypeId}/objects/{objectId}")
    fun fetchConversations(@Path("conversationTypeId") typeID: Int,
                           @Path("objectTypeId") objectTypeId: Int,
                           @Path("objectId") objectID: Int,
                           @Query("isSecret") isSecret: Boolean): Observable<Response<ConversationDetailsWrapper>>

    @GET("conversations/{id}")
    fun getConversationBasic(@Path("id") id: String): Observable<Response<ConversationDetailsWrapper>>

    @POST("conversations/types/{conversationTypeId}")
    fun findConversation(@Path("conversationTypeId") conversationTypeId: Int,
                         @Body conversation: SupportConversation): Observable<Response<ConversationHolder>>

    @GET("objects/object-types/{objectTypeId}/object-ids/{objectId}")
    fun getChatUserDetails(@Path("objectTypeId") objectTypeId: Int, @Path("objectId") objectId: String): Observable<Response<ChatUserHolder>>

    /**
     * Sends the same request as getDeviceById.
     */
    @GET("e2ee/devices/{id}")
    fun getDevice(@Path("id") deviceId: Int, @Query("popPreKey") popPreKey: Boolean = false): Observable<Response<DeviceResponse>>

    /**
     * The two insertMail overloads are told apart by the request type, which routes a call either
     * to mails or to group-mails.
     */
    @POST("/v1/e2ee/devices/mails")
    fun insertMail(@Body request: MultipleDeviceInsertMailRequest): Observable<Response<ResponseBody>>

    @POST("/v1/e2ee/devices/group-mails")
    fun insertMail(@Body request: MultipleGroupDeviceInsertMailRequest): Observable<Response<ResponseBody>>

    /**
     * This overload is chosen by its Int first argument; the Flowable search(String, String)
     * targets a different endpoint.
     */
    @GET("search/conversations/type/{typeId}")
    fun search(@Path("typeId") typeId: Int,
               @Query("pattern") pattern: String,
               @Query("nextCursor") cursor: String): Observable<Response<PagedResults>>

    @GET("search/users")
    fun searchConversations(@Query("pattern") pattern: String,
                            @Query("isConnection") isConnection: Boolean,
                            @Query("nextCursor") nextCursor: String): Observable<Response<ResultsPage>>

    @GET("conversations/recent")
    fun getConversations(@Query("limit") limit: Int,
                         @Query("getPrivate") getPrivate: Boolean,
                         @Query("getGroups") getGroups: Boolean,
                         @Query("getSupport") getSupport: Boolean,
                         @Query("latest") latest: Long?): Observable<Response<ConversationListHolder>>

    @POST("search/{query}")
    fun post(@Path("query") query: String, @Body params: Any): Observable<Response<ResponseBody>>
}
