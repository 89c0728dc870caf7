/*
 * Shared RxJava error consumer that drops every Throwable without logging or rethrowing.
 */
package unnamed

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        //Ignore
    }

}
