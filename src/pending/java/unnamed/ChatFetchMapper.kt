package unnamed

import kotlin.jvm.internal.Ref

internal class ChatFetchMapper(private val source: Ref.ObjectRef<String>) : Function<String, ReactiveSource<ApiResponse<ResponseBody>>> {

    override fun apply(it: String): ReactiveSource<ApiResponse<ResponseBody>> {
        // Reads the ref at call time, so a value set after construction is used; the mapped input
        // is ignored.
        return ServiceFactory.getApiService().fetchChats(source.element, false)

    }
}
