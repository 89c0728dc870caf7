package unnamed

class ConversationFetchMapper3(private val conversationId: String?) : Function<String, Observable<ApiResponse3<SearchResults>>>{
    override fun apply(t: String): Observable<ApiResponse3<SearchResults>> {
       // The mapped string is ignored; the search uses conversationId and throws if it is null.
       return ServiceFactory.getApiService().searchUsersByTerm(conversationId!!)
    }
}
