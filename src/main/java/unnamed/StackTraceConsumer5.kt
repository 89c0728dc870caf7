/*
 * An Rx error consumer that only prints the stack trace, shared through the companion instance.
 */
package unnamed

import io.reactivex.functions.Consumer

class StackTraceConsumer5<T> : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {
        val instance = StackTraceConsumer5<Any>()
    }
}
