package unnamed

class RequestMapper(private val presenter: ConversationCallPresenter) :
    Function<String, Single<ApiResponse3<ConversationDetailsWrapper>>> {
    /**
     * The string that comes in is ignored; the request uses the presenter's query, which must not
     * be null.
     */
    public override fun apply(it: String): Single<ApiResponse3<ConversationDetailsWrapper>> =
        ServiceFactory.getApiService().getConversationBasic(presenter.getQuery()!!)
}
