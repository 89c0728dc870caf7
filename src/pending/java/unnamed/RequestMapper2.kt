package unnamed

class RequestMapper2<T>(val request: RequestParams) : Function<String, Single<Event2>> {
    /**
     * Token argument is ignored; sends the captured request.
     */
    override fun apply(it: String): Single<Event2> = ServiceFactory.getV11Service().send(request)
}
