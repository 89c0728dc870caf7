package unnamed

import io.reactivex.functions.Function

class IdToProfileMapper(val request: RequestParams) : Function<String, FWb<Event2>> {
    override fun apply(it: String): FWb<Event2> {
        // The emitted string is ignored; the profile always comes from request.
        return ServiceFactory.getV11Service().getProfile(request)
    }
}
