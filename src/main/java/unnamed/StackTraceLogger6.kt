/*
 * Error consumer that prints the throwable's stack trace and does nothing more.
 */
package unnamed

import io.reactivex.functions.Consumer

object StackTraceLogger6 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
