package unnamed

import io.reactivex.functions.Consumer

/**
 * Error consumer that only prints the throwable's stack trace.
 */
object StackTraceConsumer3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
