package unnamed

import java.util.ArrayList

class SearchRequestMapper2<T, R>(private val list: ArrayList<SearchResult>) : sXb<String, FWb<ConversationDetailsResponse>> {

    override fun apply(t: String): FWb<ConversationDetailsResponse> {
        return ServiceFactory.newV12Service(60)
            .searchUsers(2, list)
    }

}
