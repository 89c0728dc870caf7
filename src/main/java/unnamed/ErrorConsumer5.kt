/*
 * Rx error consumer that passes each Throwable to the add-member-in-call view's showError.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorConsumer5(private val handler: AddMemberInCallView) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        handler.showError(throwable)
    }
}
