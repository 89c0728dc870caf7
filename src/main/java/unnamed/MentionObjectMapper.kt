/*
 * Mapping step that ignores its input string and asks the API to resolve the mention's object type
 * id and object id; it returns the raw Retrofit response.
 */
package unnamed
import retrofit2.Response

import com.elrelix.chat_implementation.models.messages.Mention
import io.reactivex.Observable
import io.reactivex.functions.Function

class MentionObjectMapper(private val mention: Mention) :
    Function<String, Observable<Response<ChatUserHolder>>> {

    override fun apply(it: String): Observable<Response<ChatUserHolder>> {
        return ServiceFactory.getApiService()
            .getObjectIdentifier(mention.objectTypeId, mention.objectId)
    }

}
