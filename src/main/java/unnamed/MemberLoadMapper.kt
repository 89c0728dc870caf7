/*
 * Whatever string arrives, looks up the object identifier for the stored member, using its object
 * type id and its object id.
 */
package unnamed
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.conversation.Member

class MemberLoadMapper(private val member: Member) : Function<String, Observable<ApiResponse3<ChatUserHolder>>> {
    override fun apply(t: String): Observable<ApiResponse3<ChatUserHolder>> {

        return ServiceFactory.getApiService().getObjectIdentifier(member.objectTypeId, member.objectId)

    }

}
