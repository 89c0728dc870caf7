/*
 * Ignores its input string and asks the API service for the object identifier of the message's
 * chat user; throws if chatUser is null.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class ObjectLookupFunction<T, R>(private val message: Message) : Function<String, Observable<Response<ChatUserHolder>>> {
    override fun apply(it: String): Observable<Response<ChatUserHolder>> =
        ServiceFactory.getApiService().getObjectIdentifier(message.chatUser!!.objectTypeId, message.chatUser!!.objectId)
}
