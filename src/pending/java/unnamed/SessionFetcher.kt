package unnamed

/**
 * Ignores the incoming string and fetches the session for the captured params.
 */
class SessionFetcher(private val source: RequestParams) : sXb<String, FWb<Event2>> {

    override fun apply(it: String): FWb<Event2> {
        return ServiceFactory.getV11Service().fetchSession(source)
    }

}
