/*
 * Ignores its input and searches conversations with the stored token, trimmed and without one
 * leading "+", so " +123 " becomes "123".
 */
package unnamed

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse3

internal class TokenRequestMapper2(private val token: String) :
        Function<String, ObservableSource<ApiResponse3<ResultsPage>>> {
    override fun apply(it: String): ObservableSource<ApiResponse3<ResultsPage>> {
        return ServiceFactory.getApiService().searchConversations(token.trim().removePrefix("+"), true, "")
    }
}
