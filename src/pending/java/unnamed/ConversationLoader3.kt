/*
 * Maps each multi-group mail insert request to the recent repository's insert call, reached
 * through the loader's presenter.
 */
package unnamed

internal class ConversationLoader3(private val presenter: ConceptLoader) : Function<MultipleGroupDeviceInsertMailRequest, Observable<ApiResponse3<InsertResponseBody>>> {
    override fun apply(it: MultipleGroupDeviceInsertMailRequest): Observable<ApiResponse3<InsertResponseBody>> {
        return presenter.presenter.recentRepository.insertGroupMails(it)
    }

}
