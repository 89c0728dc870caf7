package unnamed

internal class RoomFetchMapper(
    private val queryParams: RequestParams?,
) : Function<String, Observable<Event2>> {

    /**
     * The authorization argument is unused; only the query params shape the request.
     */
    override fun apply(authorization: String): Observable<Event2> {
        return ServiceFactory.getV11Service().fetchRoom(queryParams)
    }
}
