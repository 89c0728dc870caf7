package unnamed

class ConversationMapper3(
    private val source: ConversationPresenter,
    private val request: MuteRequest
) : sXb<String, FWb<xlc<Ahc?>?>?> {
    
    /**
     * Throws if the presenter has no conversation id; the input string is ignored.
     */
    override fun apply(it: String): FWb<xlc<Ahc?>?>? = ServiceFactory.apiService.updateMute(source.conversationId!!, request)
}
