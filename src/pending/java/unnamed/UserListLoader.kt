/*
 * Ignores its string input and requests the object identifier for the profile user id, using the
 * USER entity's object type.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

object UserListLoader : Function<String, Observable<ApiResponse3<ChatUser2>>> {
    override fun apply(t: String): Observable<ApiResponse3<ChatUser2>> {
        return ChatApiService.getApiService().getObjectIdentifier(ChatApplication.getInstance().profileUserId, EntityType.USER.objectType)
    }
}
