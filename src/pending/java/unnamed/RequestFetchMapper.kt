package unnamed

class RequestFetchMapper(private val request: MultipleGroupDeviceInsertMailRequest) :
    sXb<String, FWb<xlc<Ahc>>> {

    /**
     * The token is unused; this sends the request captured at construction.
     */
    override fun apply(token: String): FWb<xlc<Ahc>> {
        return ChatApiService.getApiService().insertGroupMails(request)
    }
}
