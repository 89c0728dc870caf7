package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * The one-to-one conversation with the user (conversation type 0, object type 0), made by the
 * server on first use; the emitted token is not used.
 */
class ContactLookupMapper(private val userId: Int) : Function<String, Flowable<Response<ConversationDetailsWrapper>>> {

    constructor(user: SelectedUser) : this(user.userId)

    override fun apply(t: String): Flowable<Response<ConversationDetailsWrapper>> =
            ServiceFactory.getApiService().getContactConversation(0, 0, userId, false)
}
