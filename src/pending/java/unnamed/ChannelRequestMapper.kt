package unnamed

class ChannelRequestMapper<T, R>(private val list: ArrayList<Any>) : Function<String, Observable<ApiResponse2>> {

    @Throws(Exception::class)
    override fun apply(Service: String): Observable<ApiResponse2> {

        // The input string is ignored; every call fetches channels with the same list.
        return ServiceFactory.createV20Service(60).getChannels(2, list)
    }
}
