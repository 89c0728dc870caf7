/*
 * Error consumer that does nothing with the throwable it receives.
 */
package unnamed

import io.reactivex.functions.Consumer

object NoOpErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}
