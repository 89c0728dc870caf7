package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import unnamed.ResponseBody
import retrofit2.Response

// The query is read when apply runs, not when the mapper is created.
class ConversationQueryMapper(private val query: Ref.ObjectRef<String?>) : Function<String, FWb<Response<ResponseBody>>> {
    override fun apply(it: String): FWb<Response<ResponseBody>> {
        return ServiceFactory.getApiService().getConversationDetails(query.element, true)
    }
}
