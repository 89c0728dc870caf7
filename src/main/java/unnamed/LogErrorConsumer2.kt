/*
 * Shared Rx error handler that only prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object LogErrorConsumer2 : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
    }

}
