/*
 * Stateless error callback whose only action is printing the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object StackTracePrinter7 : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
