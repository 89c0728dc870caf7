/*
 * When a response body arrives, calls the listener with true; the body itself is ignored.
 */
package unnamed

import okhttp3.ResponseBody

import io.reactivex.functions.Consumer

class ProgressDismissConsumer(private val listener: UnaryFunction<Boolean, kotlin.Unit>) : Consumer<ResponseBody> {
    override fun accept(sb: ResponseBody) {
        listener.invoke(true)
    }
}
