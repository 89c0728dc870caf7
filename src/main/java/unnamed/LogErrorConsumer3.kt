/*
 * Shared error consumer that only prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object LogErrorConsumer3:Consumer<Throwable> {

    override fun accept(t: Throwable) {
       t.printStackTrace()
    }



}
