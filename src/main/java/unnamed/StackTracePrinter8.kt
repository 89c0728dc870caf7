/*
 * Shared RxJava error consumer that only prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object StackTracePrinter8 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
