package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Asks for the verification e-mail again for the address given at construction; the token is not used.
 */
class SearchByQueryMapper(private val it: String): Function<String, Flowable<SuccessResponse>> {
    override fun apply(t: String): Flowable<SuccessResponse> {
        return ServiceFactory.getV20Service().resendVerificationEmail(it)
    }
}
