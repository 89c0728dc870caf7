package unnamed

class PagedRequestMapper(private val page: Int, private val pageSize: Int) :
        sXb<String, FWb<ContactRequestsResponse>> {
        /**
         * The token is ignored; page and page size are sent as strings.
         */
        override fun apply(token: String): FWb<ContactRequestsResponse> {
            return ServiceFactory.getV20Service().getContactRequests(page.toString(), pageSize.toString())
        }
    }
