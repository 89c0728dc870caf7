/*
 * Ignores its string input and sends the import request for the application's profile user id.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class CurrentUserMapper(private val query: ImportRequest) : Function<String, Flowable<ImportResponse>>{
    override fun apply(it: String): Flowable<ImportResponse> =
        ServiceFactory.v12Service.importUser(ChatApplication.instance.profileUserId, query)
}
