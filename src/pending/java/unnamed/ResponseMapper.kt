package unnamed

internal class ResponseMapper(
    private val source: RequestParams?
) :
    Function<String, Observable<Event2?>?> {
    /**
     * The incoming string is ignored; each emission triggers the same send.
     */
    override fun apply(it: String): Observable<Event2?>? {
        return ServiceFactory.getV11Service().send(source)
    }
}
