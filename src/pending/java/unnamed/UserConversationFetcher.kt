/*
 * Ignores its string input and returns the API call for the current profile user's object
 * identifier, with the object type given as USER.
 */
package unnamed

import io.reactivex.ObservableSource
import retrofit2.Response

object UserConversationFetcher : io.reactivex.functions.Function<String, ObservableSource<Response<PhoneAccessInfo>>> {

    override fun apply(s1: String): ObservableSource<Response<PhoneAccessInfo>> {
        return ServiceFactory.getApiService().getObjectIdentifier(ChatApplication.getInstance().profileUserId, ObjectType2.USER.getObjectType())
    }
}
