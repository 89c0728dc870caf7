/*
 * Stateless error callback that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorStackPrinter2 : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
