/*
 * RxJava error consumer that prints each throwable's stack trace to standard error.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
