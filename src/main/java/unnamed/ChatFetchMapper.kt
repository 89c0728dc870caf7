/*
 * Maps each emitted string to a delete-message API call for the value held in the shared
 * reference, ignoring the emitted value; that value is read fresh on every emission. LATEST
 * backpressure keeps only the newest response.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class ChatFetchMapper(private val source: Ref.ObjectRef<String>) : io.reactivex.functions.Function<String, io.reactivex.Flowable<retrofit2.Response<okhttp3.ResponseBody>>> {

    override fun apply(it: String): io.reactivex.Flowable<retrofit2.Response<okhttp3.ResponseBody>> {
        return ServiceFactory.getApiService().deleteMessage(source.element, false).toFlowable(io.reactivex.BackpressureStrategy.LATEST)

    }
}
