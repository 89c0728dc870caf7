package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Ignores the conversation id it receives and always creates a session from the request given at
 * construction.
 */
class ConversationIdToSessionMapper(
    private val session: SessionRequest
) : Function<String, Observable<Event2>> {
    override fun apply(it: String): Observable<Event2> {
        return ServiceFactory.v11Service.createSession(session)
    }
}
