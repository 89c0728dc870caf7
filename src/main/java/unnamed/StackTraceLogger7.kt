/*
 * An RxJava error consumer that prints each Throwable it receives to standard error.
 */
package unnamed

import io.reactivex.functions.Consumer

object StackTraceLogger7: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
