/*
 * Prints each error's stack trace; a null error throws through the !!.
 */
package unnamed

import io.reactivex.functions.Consumer

object ThrowableLogger : Consumer<Throwable?> {
    override fun accept(e: Throwable?) {
        e!!.printStackTrace()
    }
}
