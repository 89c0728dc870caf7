/*
 * Rx error consumer that only prints the stack trace, shared as a single object.
 */
package unnamed
import io.reactivex.functions.Consumer

object StackTraceConsumer2 : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
