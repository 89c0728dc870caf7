package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class PageSizeFetcher(private val pageSize: String) : Function<String, Observable<ApiResponse3<ConversationDetailsResponse>>> {
    override fun apply(it: String): Observable<ApiResponse3<ConversationDetailsResponse>> {
        // The input string is ignored; pageSize must parse as an Int or toInt throws
        // NumberFormatException.
        return ChatApiService.getApiService().getConversationDetails(0, 0, pageSize.toInt())
    }
}
