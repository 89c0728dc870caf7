/*
 * Each emitted string is ignored and mapped to a fetchResponse call with the query fixed at
 * construction.
 */
package unnamed

class ApiRequestMapper<T, R>(private val query: String) : Function<String, Observable<ApiResponse3<ResponseBody>>> {

    override fun apply(s: String): Observable<ApiResponse3<ResponseBody>> {
        return ServiceFactory.v20Service.fetchResponse(query)
    }
}
