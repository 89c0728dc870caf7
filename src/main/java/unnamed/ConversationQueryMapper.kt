package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Response

// The query is read when apply runs, not when the mapper is created.
class ConversationQueryMapper(private val query: Ref.ObjectRef<String?>) : Function<String, io.reactivex.Flowable<Response<ResponseBody>>> {
    override fun apply(it: String): io.reactivex.Flowable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().deleteMessage(query.element!!, true).toFlowable(io.reactivex.BackpressureStrategy.LATEST)
    }
}
