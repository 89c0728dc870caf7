/*
 * Maps each upstream item to a fresh searchUsers request built from the query and flag fixed at
 * construction.
 */
package unnamed

internal class FetchMapper(private val query: String, private val includeAlreadyContacts: Boolean) : Function<String, Observable<ApiResponse3<ResponseBody>>> {
   public override fun apply(s: String): Observable<ApiResponse3<ResponseBody>> {
      return ServiceFactory.getApiService().searchUsers(query, includeAlreadyContacts)
   }
}
