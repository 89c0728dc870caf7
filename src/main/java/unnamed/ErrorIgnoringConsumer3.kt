/*
 * Error consumer that drops every throwable, so errors passed to it are neither logged nor
 * rethrown.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer3 : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        //ignoring this
    }
}
