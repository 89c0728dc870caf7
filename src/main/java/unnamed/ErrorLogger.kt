/*
 * Shared error consumer that prints each stack trace; null input throws.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        e!!.printStackTrace()
    }
}
