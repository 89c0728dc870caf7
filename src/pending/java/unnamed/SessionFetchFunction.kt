/*
 * Ignores the incoming string and fetches the session for the fixed request.
 */
package unnamed

class SessionFetchFunction(
    private val request: SessionRequest
) : Function<String, Flowable<Event2>> {

    override fun apply(info: String): Flowable<Event2> = ServiceFactory.getV11Service().fetchSession(request)
}
