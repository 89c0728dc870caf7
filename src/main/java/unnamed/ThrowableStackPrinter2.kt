/*
 * Stateless error callback that just prints the given throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object ThrowableStackPrinter2 : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
