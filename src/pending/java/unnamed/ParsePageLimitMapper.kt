/*
 * Mapping step that ignores the emitted string and loads contacts with arguments 0 and 0 plus the
 * parsed limit, so a limit of "20" is passed as 20.
 */
package unnamed

class ParsePageLimitMapper(private val limit: String) :
    Function<String, Observable<ApiResponse<ConversationDetailsWrapper>>> {
    override fun apply(t: String): Observable<ApiResponse<ConversationDetailsWrapper>> {
        return ConversationService.loadContacts(
            RestAPIFactory.getApiService(),
            0,
            0,
            limit.toInt()
        )
    }
}
